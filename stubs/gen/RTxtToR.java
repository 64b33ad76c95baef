// Stands in for the Android build tools' R class generation: turns a library AAR's R.txt (whose ids are all 0x0)
// into an R.java with ids numbered per type (0x7fTTNNNN), as the app build would assign them.
// Run by the build as a single-file program: java RTxtToR.java R.txt package outDir
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class RTxtToR {
	public static void main(String[] args) throws Exception {
		Map<String, StringBuilder> types = new LinkedHashMap<>();
		Map<String, Integer> count = new LinkedHashMap<>();
		for (String line : Files.readAllLines(Path.of(args[0]))) {
			String[] w = line.trim().split(" ", 4);
			if (w.length < 4) continue;
			StringBuilder b = types.computeIfAbsent(w[1], t -> new StringBuilder());
			// int[] lines keep R.txt's values as they stand, where the app build fills styleable
			// arrays with the attr ids it assigns.
			if (w[0].equals("int[]")) b.append("\t\tpublic static final int[] " + w[2] + " = " + w[3] + ";\n");
			else if (w[1].equals("styleable")) b.append("\t\tpublic static final int " + w[2] + " = " + w[3] + ";\n");
			else b.append(String.format("\t\tpublic static final int %s = 0x7f%02x%04x;%n", w[2], types.size(), count.merge(w[1], 1, Integer::sum) - 1));
		}
		StringBuilder out = new StringBuilder("package " + args[1] + ";\n\npublic final class R {\n");
		types.forEach((t, b) -> out.append("\tpublic static final class " + t + " {\n").append(b).append("\t}\n"));
		Path dir = Path.of(args[2], args[1].split("\\."));
		Files.createDirectories(dir);
		Files.writeString(dir.resolve("R.java"), out.append("}\n").toString());
	}
}
