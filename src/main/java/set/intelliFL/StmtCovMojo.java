/*
 * Runs statement-level coverage by marking the run as stmt-cov and delegating to the shared
 * coverage flow, logging before and after.
 */
package set.intelliFL;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.ResolutionScope;

import set.intelliFL.log.IntelliFLLogger;

@Mojo(name = "stmt-cov", requiresDependencyResolution = ResolutionScope.TEST)
public class StmtCovMojo extends BaseCovMojo {

    @Override
    public void execute() throws MojoExecutionException {
        IntelliFLLogger.info("Starting statement coverage analysis...");
        // The level is set before super.execute() so that it is already in place when the
        // inherited run starts.
        coverageLevel = "stmt-cov";
        
        super.execute();
        
        IntelliFLLogger.info("Statement coverage analysis DONE");
    }
    
}
