package jp.co.alnevik.docbuild;

/**
 * Stand-in (stubs/) for the document builder factory of docbuild, an outside library of the maker
 * that cannot be had. Only the HTML text template (type 0, the one PBSwt asks for) is made.
 */
public final class PBDocmentBuilderFactory {

	private PBDocmentBuilderFactory() {
	}

	public static PBDocumentBuilder create(int type, String template_path, String charset) {
		return new PBDocumentBuilder(template_path, charset);
	}
}
