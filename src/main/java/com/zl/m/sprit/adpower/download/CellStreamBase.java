/*
 * Helpers that write and read descriptor fields as big-endian binary through Data streams. Each
 * string is an int byte length followed by UTF-8 bytes, and each date is an epoch-millisecond
 * long.
 */
package com.zl.m.sprit.adpower.download;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public abstract class CellStreamBase {
	
	protected String readString(final DataInputStream ds) throws IOException {
		String ret = null;
		final int size = ds.readInt();

		if (size > 0) {
			byte[] buffer = new byte[size];
			ds.read(buffer, 0, size);
			ret = new String(buffer,"UTF-8");
		} else {
			ret = "";
		}

		return ret;
	}

	protected void writeInteger(final DataOutputStream os, final Integer i) throws IOException {
		os.writeInt(i.intValue());
	}
	
	protected void writeString(final DataOutputStream os, final String s) throws IOException {
		// Null and empty both become length 0, which readString returns as "", so a null string
		// does not survive a round trip.
		if (s == null || s.length() == 0) {
			os.writeInt(0);
		} else {
			byte[] buffer = s.getBytes("UTF-8");
			os.writeInt(buffer.length);
			os.write(buffer, 0, buffer.length);
		}
	}
	
	protected void writeDate(final DataOutputStream os, final Date d) throws IOException {
		if (d == null) {
			os.writeLong(0);
		} else {
			os.writeLong(d.getTime());
		}
	}
	
	protected Date readDate(final DataInputStream ds) throws IOException {
		final long ms = ds.readLong();
		// Zero, which writeDate uses for null, reads back as null, and so do negative times.
		if (ms <= 0) {
			return null;
		}
		return new Date(ms);
	}
	
	protected Integer readInteger(final DataInputStream ds) throws IOException {
		final int i = ds.readInt();
		return i;
	}
}
