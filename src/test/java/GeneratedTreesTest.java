import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The generated decision trees on the examples their comments give, and a leaf that answers 0.
 */
class GeneratedTreesTest {

	/**
	 * 35 slots, all null but the given slot, value pairs.
	 */
	private static Object[] slots(Object... pairs) {
		Object[] features = new Object[35];
		for (int i = 0; i < pairs.length; i += 2) {
			features[(Integer) pairs[i]] = pairs[i + 1];
		}
		return features;
	}

	@Test
	void dataClass() throws Exception {
		assertEquals(1.0, DataClass.classify(slots(34, 1.5, 12, 10.0, 23, 1.0, 15, 1.0, 13, 2.0)));
		assertEquals(0.0, DataClass.classify(slots(34, 1.5, 12, 10.0, 23, 1.0, 15, 1.0, 13, 3.0)));
	}

	@Test
	void featureEnvy() throws Exception {
		assertEquals(1.0, FeatureEnvy.classify(slots(7, 9.0, 10, 2.0, 5, 2.0, 4, "interface", 11, 3.0, 8, 0.0)));
		assertEquals(0.0, FeatureEnvy.classify(slots(7, 9.0, 10, 2.0, 5, 2.0, 4, "interface", 11, 3.0, 8, 1.0)));
	}
}
