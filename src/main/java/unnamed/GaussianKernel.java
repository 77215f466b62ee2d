/*
 * Samples the normal probability density at integer offsets to build weight arrays. Each sample
 * method fills 2 * size + 1 slots for offsets -size through size using normalPdfA, which
 * standardises the offset by mean and sd and divides the standard normal density by sd. The four
 * sample methods give identical results, as do the pdf variants. syncNpcs is separate: it applies
 * NPC updates read from a BitReader, clears NPCs removed this cycle, then checks the read length
 * and that the NPC list has no empty slots.
 */
package unnamed;

import net.runelite.rs.api.RSNPCComposition;

public class GaussianKernel {

	/**
	 * Example: x0 0, sigma 1, size 1 gives weights for offsets -1, 0 and 1 of about 0.242, 0.399
	 * and 0.242. Size 0 gives one weight; size -1 gives length -1 and throws
	 * NegativeArraySizeException.
	 */
	public static double[] sampleGaussianA(double x0, double sigma, int size) {
		double[] weights = new double[1 + (size * 2)];
		int offset = -size;
		int index = 0;
		while (offset <= size) { weights[index] = normalPdfA(offset, x0, sigma); offset++; index++; }
		return weights;	}

	/**
	 * Standard normal density exp(-v * v / 2) / sqrt(2 * pi); 6.283185307179586 is 2 * pi.
	 */
	static double gaussianPdfA(double value)	{ return (Math.exp(-value * value / 2.0) / Math.sqrt(
            6.283185307179586)); }

	public static double[] sampleGaussianB(double x0, double sigma, int size) {
		double[] weights = new double[1 + (size * 2)];
		int offset = -size;
		int index = 0;
		while (offset <= size) { weights[index] = normalPdfA(offset, x0, sigma); offset++; index++; }
		return weights;	}

	/**
	 * An sd of 0 does not throw: the double division gives infinity or NaN and the result is NaN.
	 */
	static double normalPdfA(double value, double mean, double sd)	{ return (gaussianPdfA(
            (value - mean) / sd) / sd); }

	static double normalPdfB(double value, double mean, double sd)	{ return (gaussianPdfA(
            (value - mean) / sd) / sd); }

	/**
	 * Throws on any construction, so only the static methods are usable.
	 */
	GaussianKernel() throws Throwable	{ throw new Error(); }

	public static double[] sampleGaussianC(double x0, double sigma, int size) {
		double[] weights = new double[1 + (size * 2)];
		int offset = -size;
		int index = 0;
		while (offset <= size) { weights[index] = normalPdfA(offset, x0, sigma); offset++; index++; }
		return weights;	}

	public static double[] sampleGaussianD(double x0, double sigma, int size) {
		double[] weights = new double[1 + (size * 2)];
		int offset = -size;
		int index = 0;
		while (offset <= size) { weights[index] = normalPdfA(offset, x0, sigma); offset++; index++; }
		return weights;	}

	static double gaussianPdfB(double value)	{ return (Math.exp(-value * value / 2.0) / Math.sqrt(
            6.283185307179586)); }

	static double gaussianPdfC(double value)	{ return (Math.exp(-value * value / 2.0) / Math.sqrt(
            6.283185307179586)); }

	/**
	 * Calls the client's updateNpcs hook first, then zeroes the removed and pending counters
	 * before three reader passes fill them.
	 */
	static final void syncNpcs(boolean artifacts, BitReader reader, int arg)	{
		client.updateNpcs(artifacts, reader);
		try {
			client.removedActorCount = 0;
			client.pendingUpdateCount = 0;
			WeightComparator.processSyncList(-1545861626);
			BitUtils.readNpcUpdates(artifacts, reader, -1747382017);
			WorldMapLabel.readNpcUpdates(reader, (byte) -14);
		for (int index = 0; index < client.removedActorCount * 1770673121; ++index) {
			if (arg <= 688811606)	{ return; }
			int entityId = client.removedActorIndices[index];
    // A removed index is cleared only if its NPC was not updated on the current cycle; the hook
    // hears of the null definition before the field and slot are emptied.
    if (client.cycle * 1165332781 != client.npcs[entityId].lastUpdateCycle * -497664845) {
        if (arg <= 688811606)	{ throw new IllegalStateException(); }
		Actor2 actor = client.npcs[entityId];
		client.npcs[entityId].onDefinitionChanged((RSNPCComposition) null);
		actor.definition = null;
		client.npcs[entityId] = null;
        client.cachedNPCsChanged(entityId);	} }
			// The read must end exactly at the packet length; otherwise both values go into the
			// exception text.
			if (-1580887457 * reader.offset != -1033255131 * client.packetWriter.packetLength) {
				if (arg <= 688811606)	{ throw new IllegalStateException(); }
				throw new RuntimeException(-1580887457 * reader.offset + MarkupText.SEPARATOR + -1033255131 * client.packetWriter.packetLength); }
		// Each index in npcIndices below npcCount must name a live NPC; an empty slot throws with
		// the position and the count.
		for (int index = 0; index < -614487589 * client.npcCount; index++) {
			if (null == client.npcs[client.npcIndices[index]])
			    throw new RuntimeException(index + MarkupText.SEPARATOR + client.npcCount * -614487589); }	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nz.ij(" + ')'); }	}

}
