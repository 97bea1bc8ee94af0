/*
 * Keeps the process-wide list of ad cells and mirrors it to a private app file. The single
 * instance loads the file when it is first requested. addCells merges new cells one by one through
 * addCell and writes the whole list back once if anything changed; save persists changes made to
 * cells in place. The file holds an int count followed by that many serialized cells. Reads and
 * writes of the list inside this class go through lock, but getCells hands out the backing list
 * itself.
 */
package com.zl.m.sprit.adpower.cache;

import android.content.Context;

import com.zl.m.sprit.adpower.util.AdConfig;
import com.zl.m.sprit.adpower.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class AdCellStore {
	private static final String TAG = "----->";

	private static AdCellStore INSTANCE = null;

	private ArrayList cells = new ArrayList();

	/**
	 * This is the upper bound on stored cells; once the list reaches it, addCell prunes and may
	 * reject the new cell.
	 */
	private int maxCells = 80;

	private Object lock = new Object();

	private AdCellStore() {
		super();
		
		// A missing file leaves the list empty. A stream or class error is printed, and any cells
		// read before it stay in the list.
		try {
			loadFromFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final synchronized AdCellStore getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AdCellStore();
		}

		return INSTANCE;
	}

	private boolean addCell(final AdCell cell) {
		Logger.d(TAG,"[MyAdCellStore] addInCache() desc id= " + cell.adId + " ;startTime: " + cell.startTime.getTime()
				+ " ;packageName:" + cell.packageName);
		synchronized (this.lock) {
			// check for duplicate
			for (int i = cells.size() - 1; i >= 0; i--) {
				final AdCell temp = (AdCell) cells.get(i);

				// A match (same adId, or same package name ignoring case) is refreshed in place
				// with the new data but keeps its own priority count, so re-adding an ad does not
				// reset it.
				if (temp.equals(cell)) {
					int priority = temp.priority;
					temp.copyFrom(cell);
					temp.priority = priority;

					Logger.d(TAG,"[MyAdCellStore] overlap () success, id= " + cell.adId +
										"  ;packageName:" + cell.packageName);
					return true;
				}
			}

			// check list size limitation
			if (cells.size() >= maxCells) {
				for (int i = cells.size() - 1; i >= 0; i--) {
					final AdCell temp = (AdCell) cells.get(i);
					if (temp.isExpired() || temp.status != 0) {
						cells.remove(i);
					}
				}

				// still exceed, abort
				if (cells.size() >= maxCells) {
					return false;
				}
			}

			if (cells.add(cell)) {
				Logger.d(TAG,"[MyAdCellStore] add() success, number =" + cells.size() + " ;packageName:" + cell.packageName
									+ " ;title:" + cell.title);
				return true;
			} else {
				return false;
			}
		}
	}
	
	@SuppressWarnings("resource")
	private void loadFromFile() throws ClassNotFoundException {
		// Clearing first means a reload never duplicates cells already in memory.
		cells.clear();
		FileInputStream fis = null;
		try {
			String fileName = getFileName();
			fis = AdConfig.getInstance().getContext().openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			int count = ois.readInt();
			for (int i = 0; i < count; i++) {
				cells.add((AdCell) ois.readObject());
			}
			ois.close();
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
	}
	
	@SuppressWarnings("resource")
	private void saveToFile() {
		String fileName = getFileName();
		FileOutputStream fos = null;
		try {
			fos = AdConfig.getInstance().getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// The count is written first because loadFromFile reads exactly that many objects.
			// Entries that are not Serializable are written as null, which keeps the count and the
			// objects in step.
			oos.writeInt(cells.size());
			for (int i = 0; i < cells.size(); i++) {
				if (cells.get(i) instanceof Serializable) {
					oos.writeObject(cells.get(i));
				} else {
					oos.writeObject(null);
				}
			}
			oos.flush();
			oos.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}

	private final String getFileName() {
		String fileName = "MyAdCellStore_1.dat";
		
		return fileName;
	}
	
	public AdCell getCellById(final String adId) {
		synchronized (lock) {
			for (AdCell cell : (List<AdCell>) cells) {
				if (cell.adId.equals(adId))
					return cell;
			}
		}
		
		return null;
	}

	public void setMaxCells(final int maxCells) {
		this.maxCells = maxCells;
	}

	public boolean addCells(final ArrayList list) {
		boolean changed = false;
		
		for (AdCell e : (List<AdCell>)list) {
			final boolean ret = this.addCell(e);
			if (ret)
				changed = ret;
		}

		// Writes the file only once per batch, and only when at least one cell was added or
		// refreshed.
		if (changed) {
			synchronized (this.lock) {
				try {
					saveToFile();
				} catch (final Exception e) {
				}
			}
		}
		return changed;
	}

	/**
	 * Returns the live list, not a copy, so callers iterate it outside lock and see later
	 * additions and removals.
	 */
	public ArrayList getCells() {
		return cells;
	}
	
	public int countAvailable() {
		int nCount = 0;
		synchronized (lock) {
			for (int i = 0; i < cells.size(); i++) {
				final AdCell cell = (AdCell) cells.get(i);
				if (!cell.isExpired() && cell.status == 0) {
					nCount++;
				}
			}
		}
		return nCount;
	}
	
	public void save() {
		synchronized (lock) {
			try {
				saveToFile();
			} catch (Exception e) {
			}
		}
	}
}
