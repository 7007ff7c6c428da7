package set.intelliFL;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.twdata.maven.mojoexecutor.MojoExecutor;

import set.intelliFL.log.IntelliFLLogger;
import set.intelliFL.maven.DynamicAgentLoader;

/**
 * Subclasses declare the real goals; this class only holds the shared run of the coverage agent
 * and the test plugins.
 */
@Mojo(requiresDependencyResolution = ResolutionScope.TEST, name = "")
public class BaseCovMojo extends BaseMojo {
    
    /**
     * execute() in the base class will be overriden by the subclasses. Specifically to include data collectors.
     * @throws MojoExecutionException 
     */
    @Override
    public void execute() throws MojoExecutionException {
        agentJar = getPathToIntelliFLJar();    // agent is the same thing as intelliFL.jar
        
        String arguments = getArguments();           // get arguments for the agent
        // The agent is loaded before any test goal runs, so every test executed below runs with it
        // attached.
        DynamicAgentLoader.loadDynamicAgent(agentJar, arguments);   // load IntelliFL.jar as an agent during runtime
        // forked test JVMs get the agent via ${argLine}
        mavenSession.getUserProperties().setProperty("argLine", "-javaagent:" + agentJar + "=" + arguments);
        runSurefireTests();
        if (!skipIT) {
            runIntegrationTests();
        }
    }
    
    /**
     * Run pass, fail tests with data collection
     * @throws MojoExecutionException 
     */
    private void runSurefireTests() throws MojoExecutionException {
        surefire = lookupPlugin("org.apache.maven.plugins:maven-surefire-plugin");
        // A missing surefire only logs an error and does not fail the build; integration tests
        // still run unless skipIT is set.
        if (surefire == null) {
            getLog().error("Make sure surefire is in your pom.xml!");
            return;
        }
        Xpp3Dom surefireDomNode = (Xpp3Dom) surefire.getConfiguration();
        // A plugin declared without a configuration block gives null, so an empty configuration
        // node is passed instead.
        if (surefireDomNode == null) {
            surefireDomNode = new Xpp3Dom("configuration");
        }
        
        MojoExecutor.executeMojo(surefire, "test",
                              surefireDomNode,
                              MojoExecutor.executionEnvironment(mavenProject,
                                                   mavenSession,
                                                   pluginManager));
    }
    
    /**
     * Run integration tests with data collection
     * @throws MojoExecutionException 
     */
    private void runIntegrationTests() throws MojoExecutionException {
        failsafe = lookupPlugin("org.apache.maven.plugins:maven-failsafe-plugin");
        // A missing failsafe is not an error; it is only logged.
        if (failsafe != null) {
            IntelliFLLogger.info("Have integration test");
            Xpp3Dom failsafeDomNode = (Xpp3Dom) failsafe.getConfiguration();
            if (failsafeDomNode == null) {
                failsafeDomNode = new Xpp3Dom("configuration");
            }
            MojoExecutor.executeMojo(failsafe, "integration-test",
                                  failsafeDomNode,
                                  MojoExecutor.executionEnvironment(mavenProject,
                                                       mavenSession,
                                                       pluginManager));
        } else {
            IntelliFLLogger.info("No integration test");
        } 
    }
    
}
