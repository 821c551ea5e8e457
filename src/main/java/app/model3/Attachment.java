/*
 * Mutable holder for an attachment's serial number, name, description and URL. All four are set in
 * the constructor and can be changed later through setters.
 */
package app.model3;

public class Attachment {

	private long serial;
	private String name;
	private String description;
	private String url;

	public Attachment(long aSerial, String aName, String aDescription,
			String aUrl) {
		this.serial = aSerial;
		this.name = aName;
		this.url = aUrl;
		this.description = aDescription;
	}

	/**
	 * @return the serial
	 */
	public long getSerial() {
		return serial;
	}

	public void setSerial(long aSerial) {
		this.serial = aSerial;
	}

	public void setName(String aName) {
		this.name = aName;
	}

	public String getName() {
		return this.name;
	}

	public void setDescription(String aDescription) {
		this.description = aDescription;
	}

	public String getDescription() {
		return this.description;
	}

	public void setUrl(String aUrl) {
		this.url = aUrl;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Delegates to getName, so it always matches the current name, including any change made later
	 * through setName.
	 */
	public String getDisplayName() {
		return this.getName();
	}

}
