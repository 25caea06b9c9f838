/**
 * Maps an array of feature values to 0 or 1 through a fixed binary decision tree of static node
 * methods, entered through classify. Each node reads one slot and either casts it to Double and
 * compares it with a constant, or matches slot 4 against six label strings. It then returns a leaf
 * value or calls a deeper node. The array is only read, so calls share no state. Most null slots
 * give 0, and a value that takes no branch, such as NaN or an unlisted label, returns the starting
 * Double.NaN.
 */
class FeatureEnvy {
	/**
	 * Returns whatever the root node yields. The declared Exception is never raised by the nodes
	 * themselves, which fail only with unchecked cast or index errors.
	 */
	public static double classify(Object[] features) throws Exception
	{
		double p = Double.NaN;
		p = splitOn7Root(features);
		return p;
	}

	/**
	 * The root reads slot 7, and the highest index on any path is 31 in splitOn31. A shorter array
	 * fails only when the walk actually reaches a missing index.
	 */
	static double splitOn7Root(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() <= 5.0)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() > 5.0)
		{
			p = splitOn10(features);
		}
		return p;
	}

	static double splitOn10(Object[] features) {
		double p = Double.NaN;
		if (features[10] == null)
		{
			p = 0;
		}
		else if (((Double) features[10]).doubleValue() <= 0.0)
		{
			p = 0;
		}
		else if (((Double) features[10]).doubleValue() > 0.0)
		{
			p = splitOn5(features);
		}
		return p;
	}

	/**
	 * Values up to 1 follow the slot-11 chain, while larger ones go to the label split in
	 * splitOn4Alt.
	 */
	static double splitOn5(Object[] features) {
		double p = Double.NaN;
		if (features[5] == null)
		{
			p = 0;
		}
		else if (((Double) features[5]).doubleValue() <= 1.0)
		{
			p = splitOn11(features);
		}
		else if (((Double) features[5]).doubleValue() > 1.0)
		{
			p = splitOn4Alt(features);
		}
		return p;
	}

	static double splitOn11(Object[] features) {
		double p = Double.NaN;
		if (features[11] == null)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() <= 1.0)
		{
			p = splitOn10Low(features);
		}
		else if (((Double) features[11]).doubleValue() > 1.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 10 is already above 0 from splitOn10, so only (0, 2] continues.
	 */
	static double splitOn10Low(Object[] features) {
		double p = Double.NaN;
		if (features[10] == null)
		{
			p = 0;
		}
		else if (((Double) features[10]).doubleValue() <= 2.0)
		{
			p = splitOn7Mid(features);
		}
		else if (((Double) features[10]).doubleValue() > 2.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 7 is already above 5 from the root, so values in (5, 6] return 0 and the null branch is
	 * not taken.
	 */
	static double splitOn7Mid(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() <= 6.0)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() > 6.0)
		{
			p = splitOn11Pos(features);
		}
		return p;
	}

	static double splitOn11Pos(Object[] features) {
		double p = Double.NaN;
		if (features[11] == null)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() <= 0.0)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() > 0.0)
		{
			p = splitOn4Interface(features);
		}
		return p;
	}

	/**
	 * Only the label interface continues; every other listed label and null give 0, and an
	 * unlisted object leaves NaN.
	 */
	static double splitOn4Interface(Object[] features) {
		double p = Double.NaN;
		if (features[4] == null)
		{
			p = 0;
		}
		else if (features[4].equals("core"))
		{
			p = 0;
		}
		else if (features[4].equals("exception"))
		{
			p = 0;
		}
		else if (features[4].equals("interface"))
		{
			p = splitOn31(features);
		}
		else if (features[4].equals("test"))
		{
			p = 0;
		}
		else if (features[4].equals("util"))
		{
			p = 0;
		}
		else if (features[4].equals("control"))
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 31 is the highest index the tree reads.
	 */
	static double splitOn31(Object[] features) {
		double p = Double.NaN;
		if (features[31] == null)
		{
			p = 0;
		}
		else if (((Double) features[31]).doubleValue() <= 0.0)
		{
			p = splitOn10Zero(features);
		}
		else if (((Double) features[31]).doubleValue() > 0.0)
		{
			p = leafOn7Ten(features);
		}
		return p;
	}

	/**
	 * Slot 10 lies in (0, 2] on this path, so the cut at 1 keeps only (0, 1] going.
	 */
	static double splitOn10Zero(Object[] features) {
		double p = Double.NaN;
		if (features[10] == null)
		{
			p = 0;
		}
		else if (((Double) features[10]).doubleValue() <= 1.0)
		{
			p = leafOn8(features);
		}
		else if (((Double) features[10]).doubleValue() > 1.0)
		{
			p = 0;
		}
		return p;
	}

	static double leafOn8(Object[] features) {
		double p = Double.NaN;
		if (features[8] == null)
		{
			p = 0;
		}
		else if (((Double) features[8]).doubleValue() <= 1.0)
		{
			p = 0;
		}
		else if (((Double) features[8]).doubleValue() > 1.0)
		{
			p = 1;
		}
		return p;
	}

	/**
	 * Slot 7 is above 6 on this path, so 1 covers (6, 10]. For example, slot 7 = 12 with slot 10 =
	 * 1, 5 = 1, 11 = 1, 4 = "interface" and 31 = 2 arrives here and returns 0.
	 */
	static double leafOn7Ten(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 1;
		}
		else if (((Double) features[7]).doubleValue() <= 10.0)
		{
			p = 1;
		}
		else if (((Double) features[7]).doubleValue() > 10.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * The labels core and interface each open their own subtree; the other listed labels give 0.
	 */
	static double splitOn4Alt(Object[] features) {
		double p = Double.NaN;
		if (features[4] == null)
		{
			p = 0;
		}
		else if (features[4].equals("core"))
		{
			p = splitOn7Core(features);
		}
		else if (features[4].equals("exception"))
		{
			p = 0;
		}
		else if (features[4].equals("interface"))
		{
			p = splitOn5Interface(features);
		}
		else if (features[4].equals("test"))
		{
			p = 0;
		}
		else if (features[4].equals("util"))
		{
			p = 0;
		}
		else if (features[4].equals("control"))
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Combined with the root test, this branch continues only for slot 7 in (5, 8].
	 */
	static double splitOn7Core(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() <= 8.0)
		{
			p = splitOn5Core(features);
		}
		else if (((Double) features[7]).doubleValue() > 8.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn5Core(Object[] features) {
		double p = Double.NaN;
		if (features[5] == null)
		{
			p = 0;
		}
		else if (((Double) features[5]).doubleValue() <= 4.0)
		{
			p = 0;
		}
		else if (((Double) features[5]).doubleValue() > 4.0)
		{
			p = splitOn6(features);
		}
		return p;
	}

	static double splitOn6(Object[] features) {
		double p = Double.NaN;
		if (features[6] == null)
		{
			p = 0;
		}
		else if (((Double) features[6]).doubleValue() <= 9.0)
		{
			p = 0;
		}
		else if (((Double) features[6]).doubleValue() > 9.0)
		{
			p = leafOn8Alt(features);
		}
		return p;
	}

	/**
	 * A null or small slot 8 gives 1, and only values above 1 give 0.
	 */
	static double leafOn8Alt(Object[] features) {
		double p = Double.NaN;
		if (features[8] == null)
		{
			p = 1;
		}
		else if (((Double) features[8]).doubleValue() <= 1.0)
		{
			p = 1;
		}
		else if (((Double) features[8]).doubleValue() > 1.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn5Interface(Object[] features) {
		double p = Double.NaN;
		if (features[5] == null)
		{
			p = 0;
		}
		else if (((Double) features[5]).doubleValue() <= 2.0)
		{
			p = splitOn10Two(features);
		}
		else if (((Double) features[5]).doubleValue() > 2.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn10Two(Object[] features) {
		double p = Double.NaN;
		if (features[10] == null)
		{
			p = 0;
		}
		else if (((Double) features[10]).doubleValue() <= 2.0)
		{
			p = splitOn11Four(features);
		}
		else if (((Double) features[10]).doubleValue() > 2.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn11Four(Object[] features) {
		double p = Double.NaN;
		if (features[11] == null)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() <= 4.0)
		{
			p = splitOn7Seven(features);
		}
		else if (((Double) features[11]).doubleValue() > 4.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 7 is above 5 here, so (5, 7] returns 0 and larger values continue.
	 */
	static double splitOn7Seven(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() <= 7.0)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() > 7.0)
		{
			p = splitOn10Gt1(features);
		}
		return p;
	}

	/**
	 * Slot 10 is already in (0, 2] from splitOn10 and splitOn10Two, so only (1, 2] continues.
	 */
	static double splitOn10Gt1(Object[] features) {
		double p = Double.NaN;
		if (features[10] == null)
		{
			p = 0;
		}
		else if (((Double) features[10]).doubleValue() <= 1.0)
		{
			p = 0;
		}
		else if (((Double) features[10]).doubleValue() > 1.0)
		{
			p = splitOn7Nine(features);
		}
		return p;
	}

	/**
	 * Trace with slot 7 = 9, 10 = 2, 5 = 2, 4 = "interface", 11 = 3 and 8 = 0: root, splitOn10,
	 * splitOn5, splitOn4Alt, splitOn5Interface, splitOn10Two, splitOn11Four, splitOn7Seven,
	 * splitOn10Gt1, then here, where 9 <= 9 leads to leafOn8Zero and returns 1.
	 */
	static double splitOn7Nine(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 1;
		}
		else if (((Double) features[7]).doubleValue() <= 9.0)
		{
			p = leafOn8Zero(features);
		}
		else if (((Double) features[7]).doubleValue() > 9.0)
		{
			p = splitOn11Gt1(features);
		}
		return p;
	}

	/**
	 * The cut is 0 here but 1 in leafOn8One, so slot 8 = 1 gives 0 here and 1 there.
	 */
	static double leafOn8Zero(Object[] features) {
		double p = Double.NaN;
		if (features[8] == null)
		{
			p = 1;
		}
		else if (((Double) features[8]).doubleValue() <= 0.0)
		{
			p = 1;
		}
		else if (((Double) features[8]).doubleValue() > 0.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 11 is already at most 4 from splitOn11Four, so (1, 4] reaches leafOn8One.
	 */
	static double splitOn11Gt1(Object[] features) {
		double p = Double.NaN;
		if (features[11] == null)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() <= 1.0)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() > 1.0)
		{
			p = leafOn8One(features);
		}
		return p;
	}

	static double leafOn8One(Object[] features) {
		double p = Double.NaN;
		if (features[8] == null)
		{
			p = 1;
		}
		else if (((Double) features[8]).doubleValue() <= 1.0)
		{
			p = 1;
		}
		else if (((Double) features[8]).doubleValue() > 1.0)
		{
			p = 0;
		}
		return p;
	}

}
