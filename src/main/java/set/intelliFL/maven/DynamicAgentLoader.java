/*
 * Loads an agent jar into the running Maven JVM by attaching to its own process id.
 */
package set.intelliFL.maven;

import org.apache.maven.plugin.MojoExecutionException;

import com.sun.tools.attach.VirtualMachine;

public class DynamicAgentLoader {
    public static void loadDynamicAgent(String jar, String arguments) throws MojoExecutionException {
        try {
            VirtualMachine vm = VirtualMachine.attach("" + ProcessHandle.current().pid());
            vm.loadAgent(jar, arguments);
            vm.detach();
        } catch (Exception e) {
            // The JDK refuses self-attach unless jdk.attach.allowAttachSelf is true, which is why
            // the message gives that hint.
            throw new MojoExecutionException(
                    "Cannot load the agent: start Maven with MAVEN_OPTS=-Djdk.attach.allowAttachSelf=true", e);
        }
    }
}
