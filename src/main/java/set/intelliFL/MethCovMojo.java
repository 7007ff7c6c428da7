/*
 * Runs method-level coverage: it logs its start, marks the run as meth-cov, then hands off to the
 * shared coverage flow, which attaches the agent, passes it to forked test JVMs and runs surefire
 * and failsafe tests.
 */
package set.intelliFL;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.ResolutionScope;

import set.intelliFL.log.IntelliFLLogger;

@Mojo(name = "meth-cov", requiresDependencyResolution = ResolutionScope.TEST)
public class MethCovMojo extends BaseCovMojo {

    @Override
    public void execute() throws MojoExecutionException {
        IntelliFLLogger.info("Starting method coverage analysis...");
        // The inherited flow attaches the agent to this running JVM, and on JDK 9 and later
        // self-attach needs this property to be true.
        IntelliFLLogger.info("jdk.attach.allowAttachSelf: " + System.getProperty("jdk.attach.allowAttachSelf"));
        coverageLevel = "meth-cov";
        
        super.execute();
        
        IntelliFLLogger.info("Method coverage analysis DONE");
    }
    
}
