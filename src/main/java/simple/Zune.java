package simple;

/**
 * A program under repair: the year of a day counted from 1980, which loops forever on the last
 * day of a leap year.
 */
public class Zune {

	public int getYear(int days) {
		int year = 1980;
		while (days > 365) {
			if (year % 4 == 0) {
				if (days > 366) {
					days = days - 366;
					year = year + 1;
				}
			} else {
				days = days - 365;
				year = year + 1;
			}
		}
		return year;
	}
}
