package cn.com.ralreria.conferencemanager.json.req;

public class NewVerCheckRequest extends CommRequest {
	/**
	 * This class adds no fields of its own and only sets the checkNewVersion suffix.
	 */
	private final static String URL_SUFFIX = "checkNewVersion";

	public NewVerCheckRequest() {
		super(URL_SUFFIX);
	}

}
