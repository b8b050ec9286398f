/*
 * Two list filters, each holding an int that QueryTypeMenu compares to decide which row to tick.
 */
package cn.com.ralreria.conferencemanager;

public enum QueryType
{
	ALL(100), CREATED(99);

	private int value;

	private QueryType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
