package app.core.model;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A diagram: pages of boxes and links between boxes, read from a text file of one item a line:
 * {@code page NAME}, {@code box ID PARENT|- X Y W H LABEL} (bounds within the parent box or the page),
 * {@code link FROM TO}.
 */
public class DiagramData {
	public final List<Page> pages = new ArrayList<Page>();

	public static class Page {
		public final String name;
		public final List<Box> boxes = new ArrayList<Box>();
		public final List<Link> links = new ArrayList<Link>();

		public Page(String name) {
			this.name = name;
		}

		/** The size that holds every top box with a margin. */
		public Dimension getSize() {
			Rectangle extent = new Rectangle(0, 0, 1, 1);
			boxes.forEach(box -> extent.union(box.bounds));
			return new Dimension(extent.right() + 10, extent.bottom() + 10);
		}
	}

	public static class Box {
		public final String id;
		public final Rectangle bounds;
		public final String label;
		public final List<Box> children = new ArrayList<Box>();
		public final List<Link> links = new ArrayList<Link>();

		Box(String id, Rectangle bounds, String label) {
			this.id = id;
			this.bounds = bounds;
			this.label = label;
		}
	}

	public static class Link {
		public final Box from;
		public final Box to;

		Link(Box from, Box to) {
			this.from = from;
			this.to = to;
		}
	}

	public static DiagramData read(Path path) throws IOException {
		DiagramData data = new DiagramData();
		Map<String, Box> boxes = new HashMap<String, Box>();
		Page page = null;
		int number = 0;
		for (String line : Files.readAllLines(path)) {
			number++;
			String[] words = line.trim().split("\\s+", line.trim().startsWith("page") ? 2 : 8);
			try {
				if (words[0].isEmpty())
					continue;
				if (words[0].equals("page") && words.length == 2) {
					page = new Page(words[1]);
					data.pages.add(page);
				} else if (words[0].equals("box") && words.length == 8 && !boxes.containsKey(words[1])) {
					Box box = new Box(words[1], new Rectangle(Integer.parseInt(words[3]), Integer.parseInt(words[4]),
							Integer.parseInt(words[5]), Integer.parseInt(words[6])), words[7]);
					(words[2].equals("-") ? page.boxes : boxes.get(words[2]).children).add(box);
					boxes.put(box.id, box);
				} else if (words[0].equals("link") && words.length == 3) {
					Link link = new Link(boxes.get(words[1]), boxes.get(words[2]));
					page.links.add(link);
					link.from.links.add(link);
					link.to.links.add(link);
				} else {
					throw new IllegalArgumentException();
				}
			} catch (RuntimeException unreadable) {
				throw new IOException(path + ":" + number + ": cannot read line: " + line);
			}
		}
		return data;
	}
}
