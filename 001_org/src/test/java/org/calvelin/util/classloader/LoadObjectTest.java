package org.calvelin.util.classloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Test;

public class LoadObjectTest {

	@Test
	public void aModuleClassIsListedAndBuiltFromItsJar() throws Exception {
		File dir = Files.createTempDirectory("module").toFile();
		File source = new File(dir, "Module.java");
		Files.write(source.toPath(), "package q; public class Module { public int n; public Module(int n) { this.n = n; } class Inner {} }".getBytes());
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath());
		File jar = new File(dir, "module.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (String name : new String[] {"q/Module.class", "q/Module$Inner.class"}) {
				out.putNextEntry(new JarEntry(name));
				out.write(Files.readAllBytes(new File(dir, name).toPath()));
			}
		}
		Vector paths = new Vector();
		paths.add(LoadObject.addJarPrefix(jar.getPath()));
		assertEquals("[q.Module]", LoadObject.getAllClasses((String) paths.get(0), true).toString());

		assertNull(LoadObject.getClass("q.Module"));
		Vector params = new Vector();
		params.add(Integer.valueOf(4));
		Object module = LoadObject.loadObject(paths, "q.Module", params);
		assertEquals(4, module.getClass().getField("n").get(module));
	}
}
