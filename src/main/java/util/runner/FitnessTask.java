/*
 * Evaluates one chromosome: compiles its source, runs the test class in a separate JVM, and turns
 * the printed summary lines into a Fitness stored on the chromosome. obtainSource must run before
 * call, since call compiles the captured source field. A chromosome already evaluated comes back
 * unchanged, and an uncompilable one gets a Fitness marked not compilable.
 */
package util.runner;

import data.Chromosome;
import data.Constants;
import data.Fitness;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;

import util.AutoTester;

public class FitnessTask implements Callable<Chromosome> {
    private Chromosome chromosome;
    /**
     * Working directory for the child JVM.
     */
    private File workDir = new File(Constants.workingDir);

    private String source;

    public FitnessTask(Chromosome o) {
        setChromosome(o);
    }

    public Chromosome getChromosome() {
        return chromosome;
    }

    public void setChromosome(Chromosome chromosome) {
        this.chromosome = chromosome;
    }

    public void obtainSource() {
        source = getChromosome().getSource();
    }

    @Override
    public Chromosome call() throws Exception {
        // already evaluated
        if (chromosome.isAlreadyEvaluated()) {
            return chromosome;
        }
        // not compilable
        boolean compiled = AutoTester.compile(source, chromosome.getSeqNumber());

        if (compiled == false) {
            Fitness ret = new Fitness();
            ret.setCompilable(false);
            chromosome.setFitness(ret);
            chromosome.setAlreadyEvaluated();
            return chromosome;
        }


        // Builds "javaVM -classpath libs<sep>outputDir/seq -Xmx64m util.runner.UnitTestRunner
        // testClass"; for seq 3 the classpath ends in outputDir/3, the directory compile just
        // wrote, so this chromosome's own classes are loaded.
        CommandLine command = CommandLine.parse(Constants.javaVM);
        command.addArgument("-classpath");
        command
                .addArgument(Constants.libs + System.getProperty("path.separator") + Constants.outputDir + "/"
                        + chromosome.getSeqNumber());
        command.addArgument("-Xmx64m");
        command.addArgument("util.runner.UnitTestRunner");
        command.addArgument(Constants.testClass);

        // The watchdog kills the child after 60000 ms (60 seconds).
        ExecuteWatchdog watchdog = new ExecuteWatchdog(60000);
        DefaultExecutor executor = new DefaultExecutor();
        executor.setWorkingDirectory(workDir);
        executor.setWatchdog(watchdog);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only exit code 0 counts as success; any other exit, including a killed process, makes
        // execute throw ExecuteException.
        executor.setExitValue(0);
        // Both standard output and standard error of the child are collected in out.
        executor.setStreamHandler(new PumpStreamHandler(out));

        String output;
        try {
            executor.execute(command);
            output = out.toString();

            try {
                Thread.sleep(500);
            } catch (InterruptedException exception) {
            }

            chromosome.setFitness(parseTestResults(output));
            chromosome.setAlreadyEvaluated();
            return chromosome;
        } catch (ExecuteException exception) {
            // On a failing exit the output is printed to standard error and null is returned,
            // leaving the chromosome without a new fitness and not marked evaluated.
            int exitValue = exception.getExitValue();
            output = out.toString();

            System.err.println("Process threw an exception and ended with " + exitValue);
            System.err.println("Output:\n" + output);
            System.err.println("Stack Trace:");
            exception.printStackTrace(System.err);

            return null;
        }
    }

    /**
     * Reads the value between the first and second colon of three prefixed lines; for example
     * "[TOTAL]:12" sets 12 total cases and "[SUCCESS]:true" sets all successful. A missing line
     * leaves the Fitness default, a repeated one keeps the last value, and a non-numeric count
     * throws NumberFormatException out of call.
     */
    private Fitness parseTestResults(String output) {
        String[] lines = output.split("\n");
        Fitness ret = new Fitness();
        ret.setCompilable(true);

        for (String line : lines) {
            if (line.startsWith("[SUCCESS]:")) {
                String[] tokens = line.split(":");
                ret.setAllSuccessful(Boolean.parseBoolean(tokens[1]));
            }
            if (line.startsWith("[TOTAL]:")) {
                String[] tokens = line.split(":");
                ret.setnTotalCases(Integer.parseInt(tokens[1]));
            }
            if (line.startsWith("[FAILURE]:")) {
                String[] tokens = line.split(":");
                ret.setnFailureCases(Integer.parseInt(tokens[1]));
            }
        }
        return ret;
    }
}
