/*
 * Prepares and runs the Python PRFL step. It creates a directory, copies the bundled prfl.py
 * script from the plugin's resources into it, and then runs the script with python3 in that
 * directory, passing the aggregation and spectrum technique names.
 */
package set.intelliFL.techs;

import java.io.*;
import java.nio.file.*;

import org.apache.maven.plugin.MojoExecutionException;

public class PRFL {
    public static void makePyDir(String path) {
        new File(path).mkdirs();
    }

    public static void storePyScripts(String path) throws MojoExecutionException {
        try (InputStream in = PRFL.class.getResourceAsStream("/intelliFL-PRFLPython/prfl.py")) {
            // Replaces any copy already there, so the bundled version is always the one that runs.
            Files.copy(in, Paths.get(path, "prfl.py"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new MojoExecutionException("Cannot write the PRFL script", e);
        }
    }

    public static void runPrfl(String path, String aggregation, String specTech) throws MojoExecutionException {
        try {
            // Runs inside path so the script's relative files resolve; inheritIO sends its output
            // to the build log, and a nonzero exit fails the goal.
            if (new ProcessBuilder("python3", "prfl.py", aggregation, specTech).directory(new File(path)).inheritIO()
                    .start().waitFor() != 0) {
                throw new MojoExecutionException("PRFL failed");
            }
        } catch (IOException | InterruptedException e) {
            throw new MojoExecutionException("Cannot run python3", e);
        }
    }
}
