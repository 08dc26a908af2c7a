package util;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * A source file held in a string, handed to the system Java compiler.
 */
public class JavaSourceFromString extends SimpleJavaFileObject {

	private final String code;

	public JavaSourceFromString(String name, String code) {
		super(URI.create("string:///" + name + Kind.SOURCE.extension), Kind.SOURCE);
		this.code = code;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return code;
	}

	/**
	 * Every candidate is compiled under one name whatever its public class is called, so any
	 * name is accepted.
	 */
	@Override
	public boolean isNameCompatible(String simpleName, Kind kind) {
		return true;
	}
}
