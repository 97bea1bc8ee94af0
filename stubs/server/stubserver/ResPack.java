/*
 * Stand-in for the floating sprite's resource-pack host (www.res-host.example, mapped to this
 * machine by stubs/hosts): serves /pack/mi_res.zip, built here from plain placeholder frames, one
 * solid shape each, under the names SpriteFactory loads (mi_res/<name><n>.png) plus a silent
 * climax.mp3. The PNGs are stored without compression so that the unpacked folder is over the
 * size AppUtil.isResourceReady wants; the zip itself is deflated.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ResPack {

	/** Frame sets: name, count and a colour per set. */
	static final String[] NAMES = { "blink", "left", "right", "start", "wash", "eat", "sleep", "bath",
			"sing", "shit", "wave", "shark", "sea", "ballon", "music" };
	static final int[] COUNTS = { 2, 3, 3, 15, 9, 7, 3, 3, 2, 5, 2, 8, 4, 3, 3 };
	static final int[] COLOURS = { 0x43a047, 0x1e88e5, 0xfb8c00, 0x8e24aa, 0x00acc1, 0xc0ca33,
			0x3949ab, 0x26a69a, 0xd81b60, 0x6d4c41, 0x5e35b1, 0x546e7a, 0x0277bd, 0xe53935, 0xfdd835 };

	private static byte[] zip;

	static void register(HttpServer server) {
		server.createContext("/pack/mi_res.zip", exchange -> {
			byte[] body = pack();
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	static synchronized byte[] pack() throws IOException {
		if (zip == null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(bytes)) {
				out.putNextEntry(new ZipEntry("mi_res/"));
				for (int s = 0; s < NAMES.length; s++) {
					for (int i = 1; i <= COUNTS[s]; i++) {
						out.putNextEntry(new ZipEntry("mi_res/" + NAMES[s] + i + ".png"));
						// a little darker for each later frame, so the frames tell apart
						out.write(png(100, 101, COLOURS[s], 1f - 0.04f * (i - 1)));
					}
				}
				out.putNextEntry(new ZipEntry("mi_res/climax.mp3"));
				out.write(silentMp3(40));
			}
			zip = bytes.toByteArray();
		}
		return zip;
	}

	/** RGBA PNG of a filled ellipse on a clear ground, its image data stored, not compressed. */
	static byte[] png(int w, int h, int rgb, float shade) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				double dx = (x + 0.5 - w / 2.0) / (w / 2.0), dy = (y + 0.5 - h / 2.0) / (h / 2.0);
				boolean in = dx * dx + dy * dy <= 1;
				raw.write(in ? (int) (((rgb >> 16) & 255) * shade) : 0);
				raw.write(in ? (int) (((rgb >> 8) & 255) * shade) : 0);
				raw.write(in ? (int) ((rgb & 255) * shade) : 0);
				raw.write(in ? 255 : 0);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(Deflater.NO_COMPRESSION))) {
			raw.writeTo(z);
		}
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 6, 0, 0, 0 });
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(file, "IHDR", ihdr.toByteArray());
		chunk(file, "IDAT", idat.toByteArray());
		chunk(file, "IEND", new byte[0]);
		return file.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream file, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(file);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) with empty audio data: silence. */
	static byte[] silentMp3(int frames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int f = 0; f < frames; f++) {
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xff;
			frame[1] = (byte) 0xfb;
			frame[2] = (byte) 0x90;
			frame[3] = (byte) 0xc0;
			out.write(frame, 0, frame.length);
		}
		return out.toByteArray();
	}
}
