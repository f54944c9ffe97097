/*
 * Reads MDR definitions as text lines from a local file or a URL and gathers each wanted MDR into
 * one string. A line of at least MDR_MIN_LEN characters that starts with "001" begins a new MDR.
 * Its id and version, taken at the offsets MDR.parseMDR uses, decide through isMDRInLoadList
 * whether it is kept. Following lines are appended to a kept record until the next "001" line.
 * Failures are reported through lastError rather than exceptions.
 */
package com.zendanix.gds;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

class MDRFile
{
	URL url;
	String localFilePath;
	int lastError;

	public MDRFile()
	{
		url = null;
		localFilePath = null;
	}

	public MDRFile(String file)
	{
		url = null;
		localFilePath = file;
		lastError = 0;
	}

	public MDRFile(URL u)
	{
		url = u;
		localFilePath = null;
		lastError = 0;
	}

	int getLastError()
	{
		return lastError;
	}

	/**
	 * A null or empty list accepts every MDR. A 16-character entry must match both id and version,
	 * a 14-character entry only the id, and entries of other lengths never match.
	 */
	private boolean isMDRInLoadList(Vector<String> list, String id, String version)
	{
		int i;
		String t;

		if (list == null || list.size() < 1)
			return true;

		for (i = 0; i < list.size(); i++)
		{
			t = list.elementAt(i);
			if (t.length() == (MDR.MDR_ID_LEN + MDR.MDR_VERSION_LEN) && t.substring(0, MDR.MDR_ID_LEN).equals(id) && t.substring(MDR.MDR_ID_LEN, MDR.MDR_ID_LEN + MDR.MDR_VERSION_LEN).equals(version))
			{
				return true;
			}
			else if (t.length() == MDR.MDR_ID_LEN && t.substring(0, MDR.MDR_ID_LEN).equals(id))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns one string per kept MDR, in file order, with continuation lines joined without
	 * separators.
	 */
	protected synchronized Vector<String> loadMDRs(Vector<String> mdrList)
	{
		Vector<String> tList = new Vector<>();

		if (localFilePath != null || url != null)
		{
			BufferedReader reader;
			String line;
			boolean foundMDR = false;
			StringBuffer buf = new StringBuffer("");

			try
			{
				reader = new BufferedReader(url != null ? new InputStreamReader(url.openStream()) : new FileReader(localFilePath));
			}
			catch (IOException e)
			{
				lastError = GDSError.GDS_MDR_FILE_NOTFOUND;
				// A missing file or unopenable URL returns the empty list, while a read error returns
				// whatever was collected so far. lastError tells the two cases apart.
				return tList;
			}

			try
			{
				while ((line = reader.readLine()) != null)
				{
					if (line.length() < MDR.MDR_MIN_LEN || line.substring(0, 3).equals("001") == false)
					{
						if (foundMDR)
							buf.append(line);
					}
					else
					{
						if (isMDRInLoadList(mdrList, line.substring(MDR.MDR_ID_OFFSET, MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN), line.substring(MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN + 1, MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN + 1 + MDR.MDR_VERSION_LEN)))
						{
							if (foundMDR)
								tList.addElement(buf.toString());

							foundMDR = true;
							buf = new StringBuffer(line);
						}
						else
						{
							// A skipped MDR still flushes the previous kept one, and its own
							// continuation lines are dropped because foundMDR becomes false.
							if (foundMDR)
								tList.addElement(buf.toString());

							foundMDR = false;
						}
					}
				}

				if (foundMDR)
					tList.addElement(buf.toString());

				reader.close();
			}
			catch (IOException ie)
			{
				// Records already flushed to tList are returned, and the record being built is
				// lost.
				lastError = GDSError.GDS_MDR_FILE_IOEXCEPTION;
				try
				{
					reader.close();
				}
				catch (IOException ce)
				{
				}
			}
		}
		return tList;
	}

	public static void main(String args[])
	{
		GDSCache.loadMDRFromFile("d:\\temp\\gdsmdr.txt", "AIRAALSAD0PNR003;GDSCOMPTEST00101");
	}
}
