/*
 * Loads a class straight from a .class file on disk, passing other lookups to the parent loader
 * given at construction. loadClass reads the whole file and defines it under the supplied binary
 * name, returning null when the path lacks the .class suffix or any exception occurs.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClassFileLoader extends ClassLoader
{
	public ClassFileLoader(ClassLoader parent)
	{
		super(parent);
	}

	@SuppressWarnings("unchecked")
    public Class loadClass(String filepath, String classpath)
	{
		File classFile = null;
		InputStream is = null;
		Class loadedClass = null;
	
		try {
			classFile = new File(filepath);
			// Any other file name skips reading and leaves the result null.
			if (classFile.getName().endsWith(".class")) {
				is = new FileInputStream(classFile);
				byte[] data = new byte[(int) classFile.length()];
				is.read(data);
				loadedClass = defineClass(classpath, data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (classFile != null && is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return loadedClass;
	}
}
