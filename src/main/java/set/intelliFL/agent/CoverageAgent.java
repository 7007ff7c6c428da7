/*
 * A Java agent that rewrites classes loaded from directories so that it records which main-code
 * methods or lines each test runs. transform injects static calls: test at the start of each
 * method with a Test annotation, which opens a new id set, and cover, which adds an id to the most
 * recently opened set. The coverage map keeps test ids in the order they start. A shutdown hook
 * appends each entry as a line to level.txt in the output directory.
 */
package set.intelliFL.agent;

import java.io.*;
import java.lang.instrument.*;
import java.security.ProtectionDomain;
import java.util.*;

import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

/** Records per-test coverage; args: meth-cov|stmt-cov,outputDir. */
public class CoverageAgent implements ClassFileTransformer {
    static String level;
    static File out;
    static Map<String, Set<String>> coverage = new LinkedHashMap<>();
    static Set<String> current = new HashSet<>();

    public static void premain(String args, Instrumentation inst) {
        level = args.split(",")[0];
        // For stmt-cov,/p/intelliFL this yields the file /p/intelliFL/stmt-cov.txt, because
        // everything after the first comma is taken as the directory.
        out = new File(args.substring(level.length() + 1), level + ".txt");
        inst.addTransformer(new CoverageAgent());
        Runtime.getRuntime().addShutdownHook(new Thread(CoverageAgent::write));
    }

    public static void agentmain(String args, Instrumentation inst) {
        premain(args, inst);
        // Clears results from earlier runs, since write appends to the file.
        out.delete();
    }

    public static synchronized void test(String name) {
        // A repeated test id replaces its earlier set.
        coverage.put(name, current = new LinkedHashSet<>());
    }

    public static synchronized void cover(String id) {
        // Ids covered before any test call go into the initial set, which is never written.
        current.add(id);
    }

    static synchronized void write() {
        out.getParentFile().mkdirs();
        try (PrintWriter w = new PrintWriter(new FileWriter(out, true))) {
            coverage.forEach((t, ids) -> w.println(t + " " + String.join(" ", ids)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] transform(ClassLoader l, String name, Class<?> c, ProtectionDomain pd, byte[] bytes) {
        String where = pd == null || pd.getCodeSource() == null ? "" : pd.getCodeSource().getLocation().toString();
        // Only classes from file: directories ending in a slash are rewritten; for any other
        // class, null leaves it unchanged.
        if (!where.startsWith("file:") || !where.endsWith("/")) {
            return null;
        }
        // Classes under test-classes/ receive only test markers, never cover calls.
        boolean main = !where.endsWith("test-classes/"), stmt = level.equals("stmt-cov");
        ClassNode cn = new ClassNode();
        new ClassReader(bytes).accept(cn, 0);
        for (MethodNode m : cn.methods) {
            String id = name.replace('/', '.') + "." + m.name;
            InsnList code = m.instructions;
            for (AbstractInsnNode n : code.toArray()) {
                if (main && stmt && n instanceof LineNumberNode) {
                    AbstractInsnNode first = n;
                    // Skips labels, frames and line nodes, whose opcode is -1, so the call lands
                    // before the first real instruction of that line.
                    while (first.getOpcode() < 0) {
                        first = first.getNext();
                    }
                    code.insertBefore(first, call("cover", id + ":" + ((LineNumberNode) n).line));
                }
            }
            // Method-level cover call; methods with empty code, such as abstract ones, are
            // skipped.
            if (main && !stmt && code.size() > 0) {
                code.insert(call("cover", id));
            }
            if (m.visibleAnnotations != null && m.visibleAnnotations.stream().anyMatch(a -> a.desc.endsWith("/Test;"))) {
                // Inserted at the front after cover, so a test method opens its set before
                // anything is recorded into it.
                code.insert(call("test", id));
            }
        }
        // COMPUTE_MAXS recalculates the stack size so it accounts for each pushed id string.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cn.accept(cw);
        return cw.toByteArray();
    }

    static InsnList call(String method, String id) {
        InsnList l = new InsnList();
        l.add(new LdcInsnNode(id));
        l.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "set/intelliFL/agent/CoverageAgent", method, "(Ljava/lang/String;)V"));
        return l;
    }
}
