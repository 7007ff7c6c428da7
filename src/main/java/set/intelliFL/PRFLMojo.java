package set.intelliFL;

import java.io.File;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.ResolutionScope;

import set.intelliFL.log.IntelliFLLogger;
import set.intelliFL.techs.PRFL;

@Mojo(name = "prfl", requiresDependencyResolution = ResolutionScope.TEST)
public class PRFLMojo extends BaseMojo {
    /**
     * execute() in the base class will be overriden by the subclasses. Specifically to include PRFL capabilities.
     * 
     * @throws MojoExecutionException
     */
    @Override
    public void execute() throws MojoExecutionException {
        IntelliFLLogger.info("Starting PageRank fault localization...");
        // For example, baseDir /proj gives /proj/intelliFL/intelliFL-PRFLPython on Unix.
        String prflPyPath = baseDir + File.separator + "intelliFL" + File.separator + "intelliFL-PRFLPython";
        // Order matters: the directory is created, then the scripts are written into it, then they
        // are run.
        PRFL.makePyDir(prflPyPath);
        PRFL.storePyScripts(prflPyPath);
        PRFL.runPrfl(prflPyPath, aggregation, specTech);
    }

}
