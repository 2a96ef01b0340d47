// Stand-in for DisruptorWrapper of the com.meldevel library: one Disruptor with one handler, run
// on a daemon thread.
package com.meldevel.util;

import com.lmax.disruptor.EventFactory;
import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.TimeoutException;
import com.lmax.disruptor.dsl.Disruptor;

public class DisruptorWrapper<T>
{
	private final Disruptor<T> mDisruptor;
	private final EventHandler<T> mHandler;

	public DisruptorWrapper(int iRingSize, EventFactory<T> factory, EventHandler<T> handler)
	{
		mDisruptor = new Disruptor<T>(factory, iRingSize, r -> {
			Thread thr = new Thread(r, "DisruptorWrapper");
			thr.setDaemon(true);
			return thr;
		});
		mHandler = handler;
		mDisruptor.handleEventsWith(handler);
	}

	public void start()
	{
		mDisruptor.start();
	}

	public Disruptor<T> getDisruptor()
	{
		return mDisruptor;
	}

	/**
	 * Handles what is queued, then shuts down; throws when that takes longer than lWait ms.
	 * Disruptor.shutdown would pass over a handler whose thread has not started yet, so the wait
	 * follows the handler's own sequence.
	 */
	public void stop(long lWait) throws TimeoutException
	{
		long lDeadline = System.currentTimeMillis() + lWait;
		while(mDisruptor.getSequenceValueFor(mHandler) < mDisruptor.getCursor())
		{
			if(System.currentTimeMillis() > lDeadline)
				throw TimeoutException.INSTANCE;
			Thread.yield();
		}
		mDisruptor.halt();
	}

	/**
	 * Halts at once, leaving what is queued.
	 */
	public void stop()
	{
		mDisruptor.halt();
	}
}
