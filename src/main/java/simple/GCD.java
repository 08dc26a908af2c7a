package simple;

/**
 * A program under repair: gcd(0, n) prints n but does not return it, and loops forever.
 */
public class GCD {

	public int gcd(int a, int b) {
		if (a == 0) {
			System.out.println(b);
		}
		while (b != 0) {
			if (a > b) {
				a = a - b;
			} else {
				b = b - a;
			}
		}
		return a;
	}
}
