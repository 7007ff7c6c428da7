/*
 * Declares the prfl-comb goal, whose execute() does nothing, so calling it runs only the compile
 * phase of the intelliFL lifecycle that the @Execute annotation forks first.
 */
package set.intelliFL;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Execute;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.ResolutionScope;

@Mojo(name = "prfl-comb", requiresDependencyResolution = ResolutionScope.TEST)
@Execute(phase = LifecyclePhase.COMPILE, lifecycle = "intelliFL")
public class PRFLCombMojo extends BaseMojo {

    @Override
    public void execute() throws MojoExecutionException {
        // Combined with other FL commands, so left blank.
        return;
    }
}
