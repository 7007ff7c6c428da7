/*
 * Shared base for the plugin's Maven goals. It injects the project, session, plugin manager, base
 * directory and PRFL settings, and builds what the coverage agent needs: the path of the plugin
 * jar and an argument string holding the level and the output directory.
 */
package set.intelliFL;

import java.io.File;
import java.net.URI;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Plugin;
import org.apache.maven.plugin.*;
import org.apache.maven.plugins.annotations.*;
import org.apache.maven.project.MavenProject;

public abstract class BaseMojo extends AbstractMojo {
    @Parameter(defaultValue = "${project}") protected MavenProject mavenProject;
    @Parameter(defaultValue = "${session}") protected MavenSession mavenSession;
    @Component protected BuildPluginManager pluginManager;
    @Parameter(defaultValue = "${basedir}") protected File baseDir;
    @Parameter(property = "skipIT") protected boolean skipIT;
    @Parameter(property = "aggregation", defaultValue = "max") protected String aggregation;
    @Parameter(property = "specTech", defaultValue = "ochiai") protected String specTech;
    /**
     * Not injected; a subclass must set coverageLevel before calling getArguments, or the string
     * begins with null.
     */
    protected String coverageLevel, agentJar;
    protected Plugin surefire, failsafe;

    protected String getPathToIntelliFLJar() {
        // Turns the code source URL of the jar holding this class into a file path, going through
        // URI so escaped characters are decoded.
        return new File(URI.create(getClass().getProtectionDomain().getCodeSource().getLocation().toString())).getPath();
    }

    protected String getArguments() {
        // For example, level stmt-cov and basedir /p give stmt-cov,/p/intelliFL on Unix, the
        // level,outputDir form the agent parses.
        return coverageLevel + "," + baseDir + File.separator + "intelliFL";
    }

    protected Plugin lookupPlugin(String key) {
        return mavenProject.getPlugin(key);
    }
}
