package telvarex.components;

import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import prefuse.Constants;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.FontAction;
import prefuse.action.filter.FisheyeTreeFilter;
import prefuse.action.layout.graph.NodeLinkTreeLayout;
import prefuse.data.Node;
import prefuse.data.Tree;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.EdgeRenderer;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.util.FontLib;
import prefuse.visual.VisualItem;

/**
 * Draws the J48 tree that Weka's graph() writes as a dot digraph.
 */
public class PrefuseTree {

	private static final String TEXT = "text";

	// N0 [label="NOM" ] and N0->N1 [label="<= 4"]
	private static final Pattern NODE = Pattern.compile("(\\w+)\\s*\\[label=\"([^\"]*)\"");
	private static final Pattern EDGE = Pattern.compile("(\\w+)->(\\w+)\\s*\\[label=\"([^\"]*)\"");

	/**
	 * Builds the panel for a dot graph. label is the name the tree has in the visualization.
	 */
	public TreePanel display(String dotGraph, String label) {
		return new TreePanel(parse(dotGraph), label);
	}

	/**
	 * Each node's text is the condition on the edge that leads to it, if any, over its own label.
	 * The first node declared is the root; Weka writes every edge after its parent node.
	 */
	private Tree parse(String dotGraph) {
		Map<String, String> labels = new HashMap<String, String>();
		Map<String, Node> nodes = new HashMap<String, Node>();
		Tree tree = new Tree();
		tree.addColumn(TEXT, String.class);
		for (String line : dotGraph.split("\n")) {
			Matcher edge = EDGE.matcher(line);
			Matcher node = NODE.matcher(line);
			if (edge.find()) {
				Node child = tree.addChild(nodes.get(edge.group(1)));
				child.setString(TEXT, edge.group(3));
				nodes.put(edge.group(2), child);
			} else if (node.find()) {
				labels.put(node.group(1), node.group(2));
				if (nodes.isEmpty()) {
					nodes.put(node.group(1), tree.addRoot());
				}
			}
		}
		for (Map.Entry<String, Node> entry : nodes.entrySet()) {
			Node node = entry.getValue();
			String condition = node.getString(TEXT);
			String text = labels.get(entry.getKey());
			node.setString(TEXT, condition == null ? text : condition + "\n" + text);
		}
		return tree;
	}

	/**
	 * The tree's display. Its action list "filter" holds the fisheye filter (0), the font (1), the
	 * layout (2), the colours and a repaint.
	 */
	public static class TreePanel extends Display {

		private static final long serialVersionUID = 1L;

		private NodeLinkTreeLayout layout;

		public TreePanel(Tree tree, String label) {
			super(new Visualization());
			String nodes = label + ".nodes";
			String edges = label + ".edges";
			m_vis.add(label, tree);

			LabelRenderer renderer = new LabelRenderer(TEXT);
			renderer.setRoundedCorner(8, 8);
			m_vis.setRendererFactory(new DefaultRendererFactory(renderer, new EdgeRenderer(Constants.EDGE_TYPE_LINE)));

			layout = new NodeLinkTreeLayout(label, Constants.ORIENT_TOP_BOTTOM, 40, 10, 20);
			ActionList filter = new ActionList();
			filter.add(new FisheyeTreeFilter(label, 2));
			filter.add(new FontAction(nodes, FontLib.getFont("SansSerif", 11)));
			filter.add(layout);
			filter.add(new ColorAction(nodes, VisualItem.FILLCOLOR, ColorLib.rgb(220, 230, 245)));
			filter.add(new ColorAction(nodes, VisualItem.STROKECOLOR, ColorLib.gray(120)));
			filter.add(new ColorAction(nodes, VisualItem.TEXTCOLOR, ColorLib.gray(0)));
			filter.add(new ColorAction(edges, VisualItem.STROKECOLOR, ColorLib.gray(120)));
			filter.add(new RepaintAction());
			m_vis.putAction("filter", filter);

			// Whole repaints: redrawing only the damaged parts leaves traces of hidden nodes
			setDamageRedraw(false);
			m_vis.run("filter");
			// Laid out again once the frame gives the panel its size; after that the dialogs'
			// buttons do it.
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					removeComponentListener(this);
					m_vis.run("filter");
				}
			});
		}

		/**
		 * Added to a frame that is already laid out, the panel asks for a layout itself, or it
		 * would keep a size of zero.
		 */
		@Override
		public void addNotify() {
			super.addNotify();
			revalidate();
		}

		public int getOrientation() {
			return layout.getOrientation();
		}

		public void setOrientation(int orientation) {
			layout.setOrientation(orientation);
		}

		/**
		 * The dialogs pass the scale they want, the current one plus or minus 1.0, where Display
		 * multiplies the current scale by the factor given. Below 1.0 each step halves the scale
		 * instead, so the tree never flips or shrinks to a point.
		 */
		@Override
		public synchronized void zoom(Point2D p, double scale) {
			if (scale < 1.0) {
				scale = getScale() / 2;
			}
			super.zoom(p, scale / getScale());
		}

		/**
		 * Writes the panel as shown, scaled by scale, in an ImageIO format such as "png". Display's
		 * own saveImage would go through zoom above.
		 */
		@Override
		public boolean saveImage(OutputStream output, String format, double scale) {
			BufferedImage image = new BufferedImage((int) (getWidth() * scale), (int) (getHeight() * scale),
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.scale(scale, scale);
			damageReport();
			paintDisplay(g, getSize());
			g.dispose();
			try {
				return ImageIO.write(image, format, output);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
}
