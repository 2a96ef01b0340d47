/*
 * Base for a TCP client that owns one socket and its input and output streams, plus a host, port
 * and read timeout. Connect opens the socket only when none is connected. Disconnect closes the
 * streams and then the socket, nulling each field even if a close fails. Changing the host or port
 * while connected drops the connection without reopening it, so callers must Connect again.
 * sendBuffer writes and flushes a whole buffer while holding both the object lock and the stream
 * lock.
 */
package meldevel.gateway;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

public abstract class GenericSocket
{
	/**
	 * Port used until setPort changes it.
	 */
	public static final int    DEFAULT_PORT                     = 3000;
	/**
	 * Error codes used as IOException messages. In this class, only ERROR_SOCKET_CONNECTED and
	 * ERROR_SOCKET_CLOSED are thrown.
	 */
	public static final String ERROR_BUFFERSIZE                 = "ERROR_BUFFERSIZE";
	public static final String ERROR_INVALID_BUFFER             = "ERROR_INVALID_BUFFER";
	public static final String ERROR_INVALID_DATA_FORMAT        = "ERROR_INVALID_DATA_FORMAT";
	public static final String ERROR_NO_CONTENT                 = "ERROR_NO_CONTENT";
	public static final String ERROR_NODATA                     = "ERROR_NODATA";
	public static final String ERROR_MESSAGE_CORRUPT            = "ERROR_MESSAGE_CORRUPT";
	public static final String ERROR_MESSAGE_TYPE_NOSUPPORT     = "ERROR_MESSAGE_TYPE_NOSUPPORT";
	public static final String ERROR_SOCKET_CONNECTED           = "ERROR_SOCKET_CONNECTED";
	public static final String ERROR_SOCKET_CLOSED              = "ERROR_SOCKET_CLOSED";

	protected Socket mSocket                                    = null;

	protected InputStream mInputStream                          = null;

	protected OutputStream mOutputStream                        = null;

	protected String mstrHost                                   = "localhost";

	/**
	 * Read timeout in milliseconds, applied on connect and by setTimeout to a live socket.
	 */
	protected int    miTimeout                                  = 30000;
	
	protected int    miPort                                     = DEFAULT_PORT;

	// ///////////////////////////////////////////////////////////////////////////
	// /SOCKET MANAGE

	/**
	 * @throws IOException
	 */
	protected synchronized void InternalConnect() throws IOException
	{
		// Refuses to open a second socket over a live one.
		if(this.isConnected())
			throw new IOException(ERROR_SOCKET_CONNECTED);
		mSocket = new Socket(getHost(), getPort());
		mInputStream = mSocket.getInputStream();
		mOutputStream = mSocket.getOutputStream();
		// SO_TIMEOUT makes blocking reads throw after miTimeout milliseconds. Linger on with a
		// zero delay makes close drop unsent data and reset the connection at once.
		mSocket.setSoTimeout(miTimeout);
		mSocket.setSoLinger(true, 0);
	}

	/**
	 * @throws IOException
	 */
	protected void checkConnect() throws IOException
	{
		if(!isConnected())
			throw new IOException(ERROR_SOCKET_CLOSED);
	}

	/**
	 * @throws IOException
	 */
	protected synchronized void InternalDisconnect() throws IOException
	{
		// Each close has its own finally, so every field is nulled even when a close throws.
		// Stream close errors still propagate after cleanup, while a socket close error is only
		// printed.
		try
		{
			if(mInputStream != null)
				mInputStream.close();
		}
		finally
		{
			mInputStream = null;
		}
		try
		{
			if(mOutputStream != null)
				mOutputStream.close();
		}
		finally
		{
			mOutputStream = null;
		}
		try
		{
			if(mSocket != null)
				mSocket.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			mSocket = null;
		}
	}

	/**
	 * @throws IOException
	 */
	public void Connect() throws IOException
	{
		InternalConnect();
	}

	/**
	 * @throws IOException
	 */
	public void Reconnect() throws IOException
	{
		// Waits one second between disconnecting and connecting again; an interrupt during the
		// wait is ignored.
		if(this.isConnected())
			this.Disconnect();
		try
		{
			Thread.sleep(1000);
		}
		catch(InterruptedException e)
		{
		}
		this.Connect();
	}

	/**
	 * @throws IOException
	 */
	public void Disconnect() throws IOException
	{
		InternalDisconnect();
	}

	public boolean isConnected()
	{
		// All four must hold; after Disconnect the fields are null, so this returns false.
		return (mSocket != null && mSocket.isConnected() && mInputStream != null && mOutputStream != null);
	}

	public String getHost()
	{
		return mstrHost;
	}

	/**
	 * @param strHost
	 */
	public void setHost(String strHost)
	{
		// A null on either side is treated as an empty string, so passing null stores "".
		if(mstrHost == null)
			mstrHost = "";
		if(strHost == null)
			strHost = "";
		if(!mstrHost.equals(strHost))
		{
			if(isConnected())
			{
				try
				{
					this.Disconnect();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
			mstrHost = strHost;
		}
	}

	public int getPort()
	{
		return miPort;
	}

	/**
	 * @param iPort
	 */
	public void setPort(int iPort)
	{
		// Setting the same port does nothing; a different port disconnects first.
		if(miPort != iPort)
		{
			if(isConnected())
			{
				try
				{
					this.Disconnect();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
			miPort = iPort;
		}
	}

	/**
	 * @param buffer
	 * @throws IOException
	 */
	public synchronized void sendBuffer(byte[] buffer) throws IOException
	{
		checkConnect();
		// Locking the stream as well keeps other code that locks the same stream from interleaving
		// its bytes with this buffer.
		synchronized(mOutputStream)
		{
			mOutputStream.write(buffer);
			mOutputStream.flush();
		}
	}

	/**
	 * @throws IOException
	 */
	public InputStream getInputStream() throws IOException
	{
		// Returns null while disconnected.
		return mInputStream;
	}

	/**
	 * @throws IOException
	 */
	public OutputStream getOutputStream() throws IOException
	{
		return mOutputStream;
	}

	public int getTimeout()
	{
		return miTimeout;
	}

	/**
	 * @param value
	 */
	public void setTimeout(int value)
	{
		miTimeout = value;
		// Applies the new timeout at once when a socket exists; otherwise it takes effect on the
		// next connect.
		if(mSocket != null)
		{
			try
			{
				mSocket.setSoTimeout(miTimeout);
			}
			catch(SocketException ex)
			{
				ex.printStackTrace();
			}
		}
	}

}
