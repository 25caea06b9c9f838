/**
 * Maps an array of feature values to 0 or 1 by walking a fixed binary decision tree, with one
 * static method per node, starting from classify. Each node reads one slot of features and either
 * casts it to Double and compares it with a constant, or matches slot 3 or 4 against fixed
 * strings. It then returns a leaf value or calls a deeper node. The array is only read, so calls
 * share no state and can run in any order. A null slot ends the walk with a constant chosen per
 * node, and a value that takes no branch, such as NaN or an unlisted string, returns the starting
 * Double.NaN.
 */
class DataClass {
	/**
	 * Passes the array straight to the root node and returns its answer unchanged. Callers must
	 * handle the declared Exception, but the nodes raise only unchecked ones, such as
	 * ArrayIndexOutOfBoundsException for a short array or ClassCastException when a numeric slot
	 * holds something other than a Double.
	 */
	public static double classify(Object[] features) throws Exception
	{
		double p = Double.NaN;
		p = splitOn34Root(features);
		return p;
	}

	/**
	 * Reads slot 34 before anything else, so features needs at least 35 elements or every call
	 * fails here.
	 */
	static double splitOn34Root(Object[] features) {
		// Starts as NaN so that a value failing both comparisons, such as a Double NaN in slot 34,
		// comes back as NaN rather than 0; every node repeats this pattern.
		double p = Double.NaN;
		if (features[34] == null)
		{
			p = 0;
		}
		else if (((Double) features[34]).doubleValue() <= 1.0)
		{
			p = 0;
		}
		else if (((Double) features[34]).doubleValue() > 1.0)
		{
			// Only values above 1 go deeper. For example, 3.0 continues to splitOn12, while 1.0 or
			// 0.5 returns 0.
			p = splitOn12(features);
		}
		return p;
	}

	static double splitOn12(Object[] features) {
		double p = Double.NaN;
		if (features[12] == null)
		{
			p = 0;
		}
		else if (((Double) features[12]).doubleValue() <= 13.0)
		{
			p = splitOn23(features);
		}
		else if (((Double) features[12]).doubleValue() > 13.0)
		{
			p = splitOn14Alt(features);
		}
		return p;
	}

	static double splitOn23(Object[] features) {
		double p = Double.NaN;
		if (features[23] == null)
		{
			p = 0;
		}
		else if (((Double) features[23]).doubleValue() <= 0.0)
		{
			p = 0;
		}
		else if (((Double) features[23]).doubleValue() > 0.0)
		{
			p = splitOn34Mid(features);
		}
		return p;
	}

	/**
	 * The root has already required slot 34 to be non-null and above 1, so the null branch is not
	 * taken here and the split at 2 divides (1, 2] from larger values.
	 */
	static double splitOn34Mid(Object[] features) {
		double p = Double.NaN;
		if (features[34] == null)
		{
			p = 0;
		}
		else if (((Double) features[34]).doubleValue() <= 2.0)
		{
			p = splitOn15(features);
		}
		else if (((Double) features[34]).doubleValue() > 2.0)
		{
			p = splitOn34High(features);
		}
		return p;
	}

	static double splitOn15(Object[] features) {
		double p = Double.NaN;
		if (features[15] == null)
		{
			p = 0;
		}
		else if (((Double) features[15]).doubleValue() <= 0.0)
		{
			p = 0;
		}
		else if (((Double) features[15]).doubleValue() > 0.0)
		{
			p = leafOn13(features);
		}
		return p;
	}

	/**
	 * A missing slot 13 is treated like a small value and gives 1; only values above 2 give 0.
	 */
	static double leafOn13(Object[] features) {
		double p = Double.NaN;
		if (features[13] == null)
		{
			p = 1;
		}
		else if (((Double) features[13]).doubleValue() <= 2.0)
		{
			p = 1;
		}
		else if (((Double) features[13]).doubleValue() > 2.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Reached only with slot 34 above 2, so the cut at 4 separates (2, 4] from larger values.
	 */
	static double splitOn34High(Object[] features) {
		double p = Double.NaN;
		if (features[34] == null)
		{
			p = 0;
		}
		else if (((Double) features[34]).doubleValue() <= 4.0)
		{
			p = splitOn7(features);
		}
		else if (((Double) features[34]).doubleValue() > 4.0)
		{
			p = splitOn9(features);
		}
		return p;
	}

	/**
	 * Here a null slot 7 returns 1, unlike most of its neighbours; null outcomes are fixed node by
	 * node, so editing one default changes only that subtree.
	 */
	static double splitOn7(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 1;
		}
		else if (((Double) features[7]).doubleValue() <= 18.0)
		{
			p = splitOn34Low(features);
		}
		else if (((Double) features[7]).doubleValue() > 18.0)
		{
			p = splitOn4(features);
		}
		return p;
	}

	/**
	 * Reached with slot 34 in (2, 4], so the result is 1 for (3, 4] and only (2, 3] goes on to
	 * splitOn13Low.
	 */
	static double splitOn34Low(Object[] features) {
		double p = Double.NaN;
		if (features[34] == null)
		{
			p = 1;
		}
		else if (((Double) features[34]).doubleValue() <= 3.0)
		{
			p = splitOn13Low(features);
		}
		else if (((Double) features[34]).doubleValue() > 3.0)
		{
			p = 1;
		}
		return p;
	}

	static double splitOn13Low(Object[] features) {
		double p = Double.NaN;
		if (features[13] == null)
		{
			p = 1;
		}
		else if (((Double) features[13]).doubleValue() <= 1.0)
		{
			p = leafOn6(features);
		}
		else if (((Double) features[13]).doubleValue() > 1.0)
		{
			p = 1;
		}
		return p;
	}

	static double leafOn6(Object[] features) {
		double p = Double.NaN;
		if (features[6] == null)
		{
			p = 1;
		}
		else if (((Double) features[6]).doubleValue() <= 14.0)
		{
			p = 1;
		}
		else if (((Double) features[6]).doubleValue() > 14.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 4 is compared with equals against exact label strings, so spelling and case must match;
	 * an object equal to none of the six labels leaves the result NaN. Only core and util lead to
	 * further tests.
	 */
	static double splitOn4(Object[] features) {
		double p = Double.NaN;
		if (features[4] == null)
		{
			p = 0;
		}
		else if (features[4].equals("core"))
		{
			p = splitOn34Core(features);
		}
		else if (features[4].equals("exception"))
		{
			p = 1;
		}
		else if (features[4].equals("interface"))
		{
			p = 0;
		}
		else if (features[4].equals("test"))
		{
			p = 0;
		}
		else if (features[4].equals("util"))
		{
			p = splitOn14Util(features);
		}
		else if (features[4].equals("control"))
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 34 is already in (2, 4] on this path, so the cut at 3 sends (2, 3] to splitOn11 and (3,
	 * 4] to 0.
	 */
	static double splitOn34Core(Object[] features) {
		double p = Double.NaN;
		if (features[34] == null)
		{
			p = 0;
		}
		else if (((Double) features[34]).doubleValue() <= 3.0)
		{
			p = splitOn11(features);
		}
		else if (((Double) features[34]).doubleValue() > 3.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn11(Object[] features) {
		double p = Double.NaN;
		if (features[11] == null)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() <= 5.0)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() > 5.0)
		{
			p = splitOn13High(features);
		}
		return p;
	}

	static double splitOn13High(Object[] features) {
		double p = Double.NaN;
		if (features[13] == null)
		{
			p = 1;
		}
		else if (((Double) features[13]).doubleValue() <= 8.0)
		{
			p = leafOn7(features);
		}
		else if (((Double) features[13]).doubleValue() > 8.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Reached only with slot 7 above 18, so its null branch is not taken. Trace with slot 34 =
	 * 3.0, 12 = 10.0, 23 = 1.0, 7 = 40.0, 4 = "core", 11 = 6.0, 13 = 5.0: root, splitOn12,
	 * splitOn23, splitOn34Mid, splitOn34High, splitOn7, splitOn4, splitOn34Core, splitOn11,
	 * splitOn13High, then here, where 40 > 33 returns 1.
	 */
	static double leafOn7(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() <= 33.0)
		{
			p = 0;
		}
		else if (((Double) features[7]).doubleValue() > 33.0)
		{
			p = 1;
		}
		return p;
	}

	static double splitOn14Util(Object[] features) {
		double p = Double.NaN;
		if (features[14] == null)
		{
			p = 0;
		}
		else if (((Double) features[14]).doubleValue() <= 2.0)
		{
			p = splitOn13Util(features);
		}
		else if (((Double) features[14]).doubleValue() > 2.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn13Util(Object[] features) {
		double p = Double.NaN;
		if (features[13] == null)
		{
			p = 0;
		}
		else if (((Double) features[13]).doubleValue() <= 4.0)
		{
			p = 0;
		}
		else if (((Double) features[13]).doubleValue() > 4.0)
		{
			p = 1;
		}
		return p;
	}

	/**
	 * Reached with slot 34 above 4; a missing slot 9 gives 1, and only values up to 425 keep
	 * testing.
	 */
	static double splitOn9(Object[] features) {
		double p = Double.NaN;
		if (features[9] == null)
		{
			p = 1;
		}
		else if (((Double) features[9]).doubleValue() <= 425.0)
		{
			p = splitOn24(features);
		}
		else if (((Double) features[9]).doubleValue() > 425.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn24(Object[] features) {
		double p = Double.NaN;
		if (features[24] == null)
		{
			p = 1;
		}
		else if (((Double) features[24]).doubleValue() <= 0.0)
		{
			p = 1;
		}
		else if (((Double) features[24]).doubleValue() > 0.0)
		{
			p = splitOn4Other(features);
		}
		return p;
	}

	/**
	 * Null and every listed label except core give 1; only core leads to one more test, and an
	 * unlisted object still gives NaN.
	 */
	static double splitOn4Other(Object[] features) {
		double p = Double.NaN;
		if (features[4] == null)
		{
			p = 1;
		}
		else if (features[4].equals("core"))
		{
			p = leafOn7Core(features);
		}
		else if (features[4].equals("exception"))
		{
			p = 1;
		}
		else if (features[4].equals("interface"))
		{
			p = 1;
		}
		else if (features[4].equals("test"))
		{
			p = 1;
		}
		else if (features[4].equals("util"))
		{
			p = 1;
		}
		else if (features[4].equals("control"))
		{
			p = 1;
		}
		return p;
	}

	/**
	 * Uses its own cut of 28 on slot 7, separate from the 33 in leafOn7. Slot 7 is not tested
	 * earlier on this path, so null can occur here and gives 1.
	 */
	static double leafOn7Core(Object[] features) {
		double p = Double.NaN;
		if (features[7] == null)
		{
			p = 1;
		}
		else if (((Double) features[7]).doubleValue() <= 28.0)
		{
			p = 1;
		}
		else if (((Double) features[7]).doubleValue() > 28.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Entered when slot 12 is above 13; a slot 14 above 2 ends the walk with 0.
	 */
	static double splitOn14Alt(Object[] features) {
		double p = Double.NaN;
		if (features[14] == null)
		{
			p = 0;
		}
		else if (((Double) features[14]).doubleValue() <= 2.0)
		{
			p = splitOn3(features);
		}
		else if (((Double) features[14]).doubleValue() > 2.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 3 must hold the exact strings "false" or "true". A Boolean object there equals neither
	 * string, so the result stays NaN.
	 */
	static double splitOn3(Object[] features) {
		double p = Double.NaN;
		if (features[3] == null)
		{
			p = 0;
		}
		else if (features[3].equals("false"))
		{
			p = splitOn4False(features);
		}
		else if (features[3].equals("true"))
		{
			p = 0;
		}
		return p;
	}

	static double splitOn4False(Object[] features) {
		double p = Double.NaN;
		if (features[4] == null)
		{
			p = 0;
		}
		else if (features[4].equals("core"))
		{
			p = splitOn14Core(features);
		}
		else if (features[4].equals("exception"))
		{
			p = 0;
		}
		else if (features[4].equals("interface"))
		{
			p = 0;
		}
		else if (features[4].equals("test"))
		{
			p = 0;
		}
		else if (features[4].equals("util"))
		{
			p = splitOn14UtilFalse(features);
		}
		else if (features[4].equals("control"))
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 14 is already at most 2 from splitOn14Alt, so this cut at 1 divides that range into
	 * values up to 1 and (1, 2].
	 */
	static double splitOn14Core(Object[] features) {
		double p = Double.NaN;
		if (features[14] == null)
		{
			p = 0;
		}
		else if (((Double) features[14]).doubleValue() <= 1.0)
		{
			p = splitOn15Core(features);
		}
		else if (((Double) features[14]).doubleValue() > 1.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn15Core(Object[] features) {
		double p = Double.NaN;
		if (features[15] == null)
		{
			p = 0;
		}
		else if (((Double) features[15]).doubleValue() <= 1.0)
		{
			p = 0;
		}
		else if (((Double) features[15]).doubleValue() > 1.0)
		{
			p = leafOn32(features);
		}
		return p;
	}

	/**
	 * Slot 32 is the highest index this tree reads. For example, 901.0 returns 0 and 901.5 returns
	 * 1.
	 */
	static double leafOn32(Object[] features) {
		double p = Double.NaN;
		if (features[32] == null)
		{
			p = 0;
		}
		else if (((Double) features[32]).doubleValue() <= 901.0)
		{
			p = 0;
		}
		else if (((Double) features[32]).doubleValue() > 901.0)
		{
			p = 1;
		}
		return p;
	}

	/**
	 * As in splitOn14Core, slot 14 is already at most 2, so its upper branch covers (1, 2].
	 */
	static double splitOn14UtilFalse(Object[] features) {
		double p = Double.NaN;
		if (features[14] == null)
		{
			p = 0;
		}
		else if (((Double) features[14]).doubleValue() <= 1.0)
		{
			p = splitOn23Util(features);
		}
		else if (((Double) features[14]).doubleValue() > 1.0)
		{
			p = splitOn15Alt(features);
		}
		return p;
	}

	static double splitOn23Util(Object[] features) {
		double p = Double.NaN;
		if (features[23] == null)
		{
			p = 0;
		}
		else if (((Double) features[23]).doubleValue() <= 1.0)
		{
			p = 0;
		}
		else if (((Double) features[23]).doubleValue() > 1.0)
		{
			p = splitOn24Util(features);
		}
		return p;
	}

	static double splitOn24Util(Object[] features) {
		double p = Double.NaN;
		if (features[24] == null)
		{
			p = 0;
		}
		else if (((Double) features[24]).doubleValue() <= 1.0)
		{
			p = leafOn9(features);
		}
		else if (((Double) features[24]).doubleValue() > 1.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * Slot 9 has not been tested on this path, because the 425 cut in splitOn9 belongs to the
	 * other subtree; the cut here is 205.
	 */
	static double leafOn9(Object[] features) {
		double p = Double.NaN;
		if (features[9] == null)
		{
			p = 0;
		}
		else if (((Double) features[9]).doubleValue() <= 205.0)
		{
			p = 0;
		}
		else if (((Double) features[9]).doubleValue() > 205.0)
		{
			p = 1;
		}
		return p;
	}

	static double splitOn15Alt(Object[] features) {
		double p = Double.NaN;
		if (features[15] == null)
		{
			p = 0;
		}
		else if (((Double) features[15]).doubleValue() <= 0.0)
		{
			p = splitOn21(features);
		}
		else if (((Double) features[15]).doubleValue() > 0.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn21(Object[] features) {
		double p = Double.NaN;
		if (features[21] == null)
		{
			p = 0;
		}
		else if (((Double) features[21]).doubleValue() <= 1.0)
		{
			p = splitOn13Last(features);
		}
		else if (((Double) features[21]).doubleValue() > 1.0)
		{
			p = 0;
		}
		return p;
	}

	/**
	 * A missing slot 13 gives 1 here, while the surrounding nodes give 0 for null.
	 */
	static double splitOn13Last(Object[] features) {
		double p = Double.NaN;
		if (features[13] == null)
		{
			p = 1;
		}
		else if (((Double) features[13]).doubleValue() <= 18.0)
		{
			p = splitOn11Last(features);
		}
		else if (((Double) features[13]).doubleValue() > 18.0)
		{
			p = 0;
		}
		return p;
	}

	static double splitOn11Last(Object[] features) {
		double p = Double.NaN;
		if (features[11] == null)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() <= 22.0)
		{
			p = 0;
		}
		else if (((Double) features[11]).doubleValue() > 22.0)
		{
			p = 1;
		}
		return p;
	}

}
