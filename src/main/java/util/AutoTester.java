/*
 * Compiles chromosome source strings with the system Java compiler and evaluates a whole
 * population in parallel. runParallelTest wraps each chromosome in a FitnessTask, captures its
 * source, submits every task to one shared fixed-size pool and blocks until all have run; each
 * task then calls compile, which writes class files into a subdirectory of the output directory
 * named by the chromosome's sequence number. The pool is created on first use and kept in a static
 * field for later calls.
 */
package util;

import data.Chromosome;
import data.Constants;

import java.io.File;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.ToolProvider;

import org.apache.log4j.Logger;

import util.runner.FitnessTask;

public class AutoTester
{
	private static Logger log = Logger.getLogger(AutoTester.class);

	private static ExecutorService threadPool = null;

	/**
	 * Creates the pool on the first call and returns that same pool afterwards, so successive
	 * populations share Constants.POOL_SIZE threads.
	 */
	private static ExecutorService getThreadPool() {
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(Constants.POOL_SIZE);
		}
		return threadPool;
	}

	public static void runParallelTest(List<Chromosome> pop) {
		ExecutorService pool = getThreadPool();

		Iterator<Chromosome> iter = pop.iterator();
		LinkedList<FitnessTask> tasks = new LinkedList<FitnessTask>();

		while (iter.hasNext()) {
			Chromosome o = iter.next();
			FitnessTask aTask = new FitnessTask(o);

			// The source is captured here on the calling thread, before any task runs on a pool
			// thread.
			aTask.obtainSource();
			tasks.add(aTask);
		}
		try {
			// invokeAll blocks until every task has finished; the loop then calls get on each
			// future, which rethrows a task's exception as ExecutionException and stops the loop
			// there. The returned values are not needed because each task stores its fitness on
			// its own chromosome.
			List<Future<Chromosome>> futures = pool.invokeAll(tasks);
			Iterator<Future<Chromosome>> fiter = futures.iterator();
			while(fiter.hasNext()) {
				Future<Chromosome> fut = fiter.next();
				fut.get(); // just wait here
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true when compilation succeeds; on failure the collected compiler messages are
	 * logged and false is returned. For example, seq 7 writes classes under outputDir/7, the same
	 * directory FitnessTask later puts on the child classpath.
	 */
	public static boolean compile(String source, int seq)
	{
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

		Iterable<? extends JavaFileObject> fileObjects = getJavaSourceFromString(source);
		String outpath = Constants.outputDir;

		LinkedList<String> options = new LinkedList<String>();
		options.add("-cp");
		options.add(Constants.libs);

		options.add("-source");
		options.add("1.8");
		options.add("-target");
		options.add("1.8");

		options.add("-d");
		options.add(outpath + "/" + seq);

		// mkdir creates only the last path level, so Constants.outputDir itself must already
		// exist.
		File outDir = new File(outpath + File.separator + seq);
		if (outDir.exists() == false) {
			outDir.mkdir();
		}

		StringWriter compilerErrorWriter = new StringWriter();
		if (compiler.getTask(compilerErrorWriter, null, null, options, null, fileObjects).call() == false) {
			compilerErrorWriter.flush();
			log.error(compilerErrorWriter.getBuffer().toString());
			return false;

		}

		return true;
	}

	/**
	 * Wraps the code in a single-element Iterable named "code"; each iterator yields that one
	 * object once, then hasNext is false and next throws NoSuchElementException.
	 */
	private static Iterable<JavaSourceFromString> getJavaSourceFromString(String code)
	{
		final JavaSourceFromString jsfs = new JavaSourceFromString("code", code);
		return new Iterable<JavaSourceFromString>()
		{
			public Iterator<JavaSourceFromString> iterator()
			{
				return new Iterator<JavaSourceFromString>()
				{
					boolean isNext = true;

					public boolean hasNext() {
						return isNext;
					}

					public JavaSourceFromString next()
					{
						if (!isNext)
							throw new NoSuchElementException();
						isNext = false;
						return jsfs;
					}

					public void remove()
					{
						throw new UnsupportedOperationException();
					}
				};
			}
		};
	}

}
