package jp.co.alnevik.docbuild;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (stubs/) for the document builder of docbuild, an outside library of the maker that
 * cannot be had. The template is text in the given charset; assign(name, value) puts the value in
 * the place of each ${name}; addIncludeFile(name) names a file beside the template that the page
 * links to, which output writes beside the saved page; output writes the page in the charset.
 */
public class PBDocumentBuilder {

	private final Path templatePath;
	private final String charset;
	private String text;
	private final List<String> includeFiles = new ArrayList<String>();

	PBDocumentBuilder(String template_path, String charset) {
		this.templatePath = Paths.get(template_path).toAbsolutePath();
		this.charset = charset;
		try {
			this.text = new String(Files.readAllBytes(templatePath), charset);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void assign(String name, String value) {
		text = text.replace("${" + name + "}", value);
	}

	public void addIncludeFile(String name) {
		includeFiles.add(name);
	}

	public void output(String path) {
		try {
			Path out = Paths.get(path).toAbsolutePath();
			Files.write(out, text.getBytes(charset));
			for (String name : includeFiles) {
				Files.copy(templatePath.resolveSibling(name), out.resolveSibling(name),
						StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
