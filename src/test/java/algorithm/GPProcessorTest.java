package algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import algorithm.mutation.Mutator;
import algorithm.pdf.MutPDFBuilder;

import data.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GPProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@SuppressWarnings("unchecked")
	@Test
	public void fixPatternsWithReasonCastFavourTheCastChecker() throws Exception {
		Constants.outputDir = folder.getRoot().getPath();
		Constants.includeFixPatterns = true;
		Constants.MutPDFBuilder = "ReasonDependent";
		Constants.BugReason = "CAST";
		GPProcessor processor = new GPProcessor();

		List<Mutator> mutators = (List<Mutator>) field(processor, "mutators");
		MutPDFBuilder builder = (MutPDFBuilder) field(processor, "mutPDFBuilder");
		builder.setMutators(mutators);

		List<String> names = new ArrayList<String>();
		for (Mutator m : mutators)
			names.add(m.getClass().getSimpleName());
		assertEquals(Arrays.asList("NullChecker", "ArrayBoundChecker", "ClassCastChecker",
				"ExpressionAdder", "ExpressionExchanger"), names);
		assertArrayEquals(new double[] { 1 / 9.0, 1 / 9.0, 5 / 9.0, 1 / 9.0, 1 / 9.0 }, builder.getPDF(), 1e-9);
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
