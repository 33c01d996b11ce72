// A stand-in for the map SDK's offline-map API, written for this project.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Offline maps in the app's files dir: offlinemap/CODE.part while a city downloads, CODE.dat once
 * done. The map server's stand-in is the folder that the system property amap.offlinemap.server
 * names (default stubs/offlinemap-server): cities.txt, one "code,name,version" line per city, and
 * each city's data as CODE.dat. Downloads run one after another on this manager's worker thread;
 * the listener, which may be null, is called on the main thread.
 */
public class OfflineMapManager {
	public interface OfflineMapDownloadListener {
		void onDownload(int status, int percent, String cityName);

		void onCheckUpdate(boolean hasNew, String cityName);

		void onRemove(boolean success, String code, String cityName);
	}

	public interface OfflineLoadedListener {
		void onVerifyComplete();
	}

	private static final int STEPS = 10;
	private final File server = new File(System.getProperty("amap.offlinemap.server", "stubs/offlinemap-server"));
	private final File dir;
	private final OfflineMapDownloadListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// One thread at most, started for queued downloads and ended when idle.
	private final ExecutorService worker = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	// pause() counts up, which stops the downloads queued before it.
	private volatile int pauses;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		dir = new File(context.getFilesDir(), "offlinemap");
		dir.mkdirs();
		this.listener = listener;
	}

	/** The stand-in has no data to verify, so it never calls back. */
	public void setOnOfflineLoadedListener(OfflineLoadedListener listener) {
	}

	/** The server's whole catalogue; empty when the server folder has none. */
	public ArrayList<OfflineMapCity> getOfflineMapCityList() {
		return cities(null);
	}

	public ArrayList<OfflineMapCity> getDownloadingCityList() {
		return cities(".part");
	}

	public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		return cities(".dat");
	}

	/** The catalogue's cities, or with a suffix those that have a file with it in the files dir. */
	private ArrayList<OfflineMapCity> cities(String suffix) {
		ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
		try {
			Scanner scanner = new Scanner(new File(server, "cities.txt"), "UTF-8");
			while (scanner.hasNextLine()) {
				String[] fields = scanner.nextLine().split(",");
				if (suffix == null || new File(dir, fields[0] + suffix).exists())
					list.add(new OfflineMapCity(fields[0], fields[1], fields[2],
							new File(server, fields[0] + ".dat").length()));
			}
			scanner.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Queues the city's download, which goes on from the data a pause kept. */
	public void downloadByCityCode(String code) throws AMapException {
		for (final OfflineMapCity city : getOfflineMapCityList()) {
			if (city.getCode().equals(code)) {
				final File part = new File(dir, code + ".part");
				final int started = pauses;
				try {
					new FileOutputStream(part, true).close();
				} catch (IOException e) {
					report(OfflineMapStatus.ERROR, 0, city.getCity());
					return;
				}
				report(OfflineMapStatus.WAITING, 0, city.getCity());
				worker.execute(new Runnable() {
					@Override
					public void run() {
						download(city, part, started);
					}
				});
				return;
			}
		}
		throw new AMapException("No city with code " + code);
	}

	/** Copies the rest of the data in steps, until done, paused or removed. */
	private void download(OfflineMapCity city, File part, int started) {
		long size = city.getSize();
		try {
			while (part.length() < size) {
				Thread.sleep(100);
				if (pauses != started || !part.exists())
					return;
				byte[] step = new byte[(int) Math.min(size - part.length(), (size + STEPS - 1) / STEPS)];
				RandomAccessFile in = new RandomAccessFile(new File(server, city.getCode() + ".dat"), "r");
				in.seek(part.length());
				in.readFully(step);
				in.close();
				FileOutputStream out = new FileOutputStream(part, true);
				out.write(step);
				out.close();
				report(OfflineMapStatus.LOADING, (int) (part.length() * 100 / size), city.getCity());
			}
			report(OfflineMapStatus.UNZIP, 100, city.getCity());
			Thread.sleep(100);
			if (!part.renameTo(new File(dir, city.getCode() + ".dat")))
				throw new IOException("Cannot finish " + part);
			report(OfflineMapStatus.SUCCESS, 100, city.getCity());
		} catch (IOException e) {
			e.printStackTrace();
			report(OfflineMapStatus.ERROR, 0, city.getCity());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Stops this manager's downloads before their next step; their data stays for a resume. */
	public void pause() {
		pauses++;
	}

	/** Deletes the city's data, done or partial, which also stops its download. */
	public void remove(final String cityName) {
		boolean removed = false;
		String code = "";
		for (OfflineMapCity city : getOfflineMapCityList()) {
			if (city.getCity().equals(cityName)) {
				code = city.getCode();
				removed = new File(dir, code + ".dat").delete() | new File(dir, code + ".part").delete();
			}
		}
		final boolean success = removed;
		final String removedCode = code;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onRemove(success, removedCode, cityName);
			}
		});
	}

	private void report(final int status, final int percent, final String cityName) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onDownload(status, percent, cityName);
			}
		});
	}
}
