/*
 * Builds a text picture of the screen, used by Play. It searches breadth first from the game and
 * its current screen through project objects' fields, arrays and collections, up to DEPTH hops.
 * Each object is visited once, tracked by identity. On-flags, named labels, stage labels, tile
 * letters and the first viewport are collected along the way. After the search, the static fields
 * of every project class met are read. describe then joins screen name, statics, flags, labels and
 * boards into one string.
 */
package com.ixdebex.wordburst.host;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Tells what the screen shows. GL draws nothing here, so it is read from the game's own objects: the active screen,
 * the project's static state (enums, counters, flags that are on), the on-flags of the objects the screen holds, the
 * texts of visible scene2d Labels (held in fields or in Stages) and the letters of the board's tiles (objects with a
 * String field "letter", by row and column, with their screen points when they have posX/posY in the world of the
 * first Viewport met).
 */
public class ScreenReader {
	/**
	 * The most field hops from the game or screen that are followed; objects further away are not
	 * read.
	 */
	private static final int DEPTH = 4;

	/**
	 * Static state in the order its classes were met.
	 */
	private final Set<String> statics = new LinkedHashSet<>();
	private final List<String> flags = new ArrayList<>();
	/**
	 * Keyed by identity; the value is the "Class.field=" prefix, or "" for a label found only in a
	 * stage.
	 */
	private final Map<Label, String> labels = new IdentityHashMap<>();
	/**
	 * Labels in the order first met, which is the order they are printed.
	 */
	private final List<Label> labelOrder = new ArrayList<>();
	/**
	 * Board name, then row, then column, to letter; TreeMaps keep rows and columns sorted.
	 */
	private final Map<String, TreeMap<Integer, TreeMap<Integer, String>>> boards = new TreeMap<>();
	/**
	 * Identity set of objects already queued; it breaks cycles and keeps each object to its first,
	 * shortest path.
	 */
	private final Map<Object, Boolean> seen = new IdentityHashMap<>();
	private final Set<Class<?>> classes = new LinkedHashSet<>();
	/**
	 * Entries of {object, field name, depth, inside a collection}.
	 */
	private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
	/**
	 * The first Viewport met, used to project tile positions to screen points.
	 */
	private Viewport viewport;

	/**
	 * Both roots start at depth 0; draining the queue may add more entries, which are read in
	 * turn.
	 */
	public static String describe(Object game) {
		ScreenReader reader = new ScreenReader();
		Object screen = game instanceof Game ? ((Game) game).getScreen() : null;
		reader.walk(game, "", 0, false);
		reader.walk(screen, "", 0, false);
		while (!reader.queue.isEmpty()) {
			Object[] next = reader.queue.poll();
			reader.visit(next[0], (String) next[1], (Integer) next[2], (Boolean) next[3]);
		}
		StringBuilder out = new StringBuilder("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
		// Statics are read after the search, once for each project class that was reached.
		for (Class<?> type : reader.classes) reader.readStatics(type);
		out.append("\n  state: ").append(String.join(" ", reader.statics));
		out.append("\n  on: ").append(String.join(" ", reader.flags));
		out.append("\n  labels:");
		// Each label prints as its prefix followed by its text in quotes.
		for (Label label : reader.labelOrder) out.append(' ').append(reader.labels.get(label)).append('"').append(label.getText()).append('"');
		reader.boards.forEach((name, rows) -> {
			out.append("\n  board ").append(name).append(" (letter@screen x,y; row 0 first):");
			rows.forEach((row, cells) -> out.append("\n    ").append(String.join("  ", cells.values())));
		});
		return out.toString();
	}

	private static boolean isProject(Class<?> type) {
		return type.getName().startsWith("com.ixdebex.");
	}

	/** Queues an object to be read: breadth first, so each object is read on its shortest path from the game. */
	private void walk(Object object, String name, int depth, boolean inCollection) {
		// seen.put returns null only the first time, so an object is queued once at most.
		if (object != null && depth <= DEPTH && seen.put(object, true) == null)
			queue.add(new Object[] {object, name, depth, inCollection});
	}

	private void visit(Object object, String name, int depth, boolean inCollection) {
		// Stages are read only through their visible actors, not their fields.
		if (object instanceof Stage) {
			actors(((Stage) object).getActors());
			return;
		}
		if (object instanceof Label) {
			label(name, (Label) object);
			return;
		}
		Class<?> type = object.getClass();
		// Arrays of primitives are skipped.
		if (type.isArray() && !type.getComponentType().isPrimitive()) {
			for (int i = 0; i < Array.getLength(object); i++) element(Array.get(object, i), name, depth);
			return;
		}
		if (object instanceof com.badlogic.gdx.utils.Array) {
			com.badlogic.gdx.utils.Array<?> array = (com.badlogic.gdx.utils.Array<?>) object;
			for (int i = 0; i < array.size; i++) element(array.get(i), name, depth);
			return;
		}
		if (object instanceof Collection) {
			Object[] elements;
			try {
				elements = ((Collection<?>) object).toArray();
			} catch (RuntimeException e) {
				return; // changed by another thread while read: read again next frame
			}
			for (Object element : elements) element(element, name, depth);
			return;
		}
		// Objects outside the project are not read further.
		if (!isProject(type)) return;
		// Static fields are followed once per class, the first time it is met, and not as part of
		// a collection.
		if (classes.add(type)) {
			for (Field field : type.getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive())
					walk(get(field, null), type.getSimpleName() + "." + field.getName(), depth + 1, false);
		}
		// Instance fields are read from the class and its project superclasses, all named after
		// the object's own class.
		for (Class<?> c = type; c != null && isProject(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
				Object value = get(field, object);
				String fieldName = type.getSimpleName() + "." + field.getName();
				if (value instanceof Viewport && viewport == null) viewport = (Viewport) value;
				// field.get boxes a primitive boolean, so true primitive fields count as flags
				// too. Objects in collections add no flags, which keeps per-tile flags out.
				if (Boolean.TRUE.equals(value) && !inCollection) flags.add(fieldName);
				else if (!field.getType().isPrimitive()) walk(value, fieldName, depth + 1, inCollection);
			}
		}
	}

	/** An element of a collection or array: tiles (a String field "letter") make up a board. */
	private void element(Object element, String name, int depth) {
		if (element == null) return;
		// Any element with a String "letter" field counts as a tile.
		Object letter = field(element, "letter");
		if (letter instanceof String) {
			Object row = field(element, "row"), column = field(element, "column");
			Object x = field(element, "posX"), y = field(element, "posY");
			// posX and posY are world coordinates. Viewport.project gives y measured from the
			// bottom, so it is flipped: at.y = 100 on a 1280-pixel screen prints 1180.
			if (x instanceof Float && y instanceof Float && viewport != null) {
				Vector2 at = viewport.project(new Vector2((Float) x, (Float) y));
				letter += "@" + Math.round(at.x) + "," + Math.round(Gdx.graphics.getHeight() - at.y);
			}
			TreeMap<Integer, String> cells = boards.computeIfAbsent(name, k -> new TreeMap<>())
					.computeIfAbsent(row instanceof Integer ? (Integer) row : 0, k -> new TreeMap<>());
			cells.put(column instanceof Integer ? (Integer) column : cells.size(), (String) letter);
		}
		// Tiles and other elements are still searched, marked as inside a collection.
		walk(element, name, depth, true);
	}

	/**
	 * Searches the class and its project superclasses for the field; returns null when none has it
	 * or it can't be read.
	 */
	private static Object field(Object object, String name) {
		for (Class<?> c = object.getClass(); c != null && isProject(c); c = c.getSuperclass()) {
			try {
				return get(c.getDeclaredField(name), object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private void actors(com.badlogic.gdx.utils.Array<Actor> actors) {
		for (int i = 0; i < actors.size; i++) {
			Actor actor = actors.get(i);
			// An invisible actor hides its children too, so a group's subtree is skipped whole.
			if (!actor.isVisible()) continue;
			if (actor instanceof Label) label(null, (Label) actor);
			if (actor instanceof Group) actors(((Group) actor).getChildren());
		}
	}

	private void label(String name, Label label) {
		// Hidden labels and labels with empty text are not listed.
		if (!label.isVisible() || label.getText().length() == 0) return;
		if (!labels.containsKey(label)) labelOrder.add(label);
		// A name from a field replaces the blank one a stage gave; a stage never overwrites a
		// field name.
		if (name != null || !labels.containsKey(label)) labels.put(label, name == null ? "" : name + "=");
	}

	private void readStatics(Class<?> type) {
		for (Field field : type.getDeclaredFields()) {
			int mod = field.getModifiers();
			// Final statics are skipped, so constants stay out of the state line.
			if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) continue;
			Object value = get(field, null);
			String name = type.getSimpleName() + "." + field.getName();
			// Only project enums, true booleans and non-zero ints are listed; other types and zero
			// values are left out.
			if (value instanceof Enum && isProject(value.getClass())) statics.add(name + "=" + value);
			else if (value instanceof Boolean && (Boolean) value) statics.add(name);
			else if (value instanceof Integer && (Integer) value != 0) statics.add(name + "=" + value);
		}
	}

	/**
	 * Any failure to read, including access being refused, gives null, so the search just passes
	 * over that field.
	 */
	private static Object get(Field field, Object object) {
		try {
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}
}
