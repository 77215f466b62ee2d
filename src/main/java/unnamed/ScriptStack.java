/*
 * Static state shared by every opcode handler. Nothing here pushes or pops, so the handlers must
 * keep the stack sizes and contents in step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The script interpreter's shared state: the int and string operand stacks, the call frames, and
 * the flags that the opcode handlers read. The int-stack pointer is stored multiplied (read with
 * 2002811679, one push adds 53690591); the string-stack pointer is VarbitDefinition.cachedIndex.
 */
public class ScriptStack {

	/**
	 * Both operand stacks have 1000 slots; a push past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int[] intStack = new int[1000];

	static int intStackSize;

	static String[] stringStack = new String[1000];

	/** Call frames of the running script; frameCount is their number. */
	static ScriptFrame[] frames = new ScriptFrame[50];

	static int frameCount;

	/** Nesting depth of the running event (read with 178619761); events it queues run one deeper. */
	static int depth;

	/** Widget ops (WidgetLayout) that scripts asked for, run after the script returns. */
	static ArrayList pending = new ArrayList();

	static boolean closingInterfaces;

	static boolean pendingClose;

	static boolean isLocked;

	/**
	 * ln 2, so Math.log(x) / logDivisor is a base-2 logarithm; for example ln 8 / ln 2 = 3.
	 */
	static final double logDivisor = Math.log(2.0);

	/**
	 * One instance for the default time zone and locale, shared by every use.
	 */
	static Calendar calendar = Calendar.getInstance();

	/**
	 * Indexed 0 to 11, the same range as Calendar.MONTH.
	 */
	static final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
}
