package org.lorbevik.jpx.gui;

import javax.swing.tree.TreePath;

/**
 * Jpx replacement implementation of the {@link TreePath} Swing class.
 * <p>{@link TreePath} specific features (or features that clash with the one implemented by Jpx)
 * are not exposed by Jpx. In their case, the user has no other choice
 * than to explicitly downcast this {@link JpxTreePath} to {@link TreePath} before accessing them.
 * </p>
 *	
 * @param <T> the tree node type of this tree path
 */
public class JpxTreePath<T extends JpxTreeNode> extends TreePath {

	/**
	 * {@inheritDoc}
	 */
	protected JpxTreePath() {
		// Empty path, returned when a converted Swing path has no components.
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	public JpxTreePath(T singlePath) {
		super(singlePath);
	}

	/** 
	 * {@inheritDoc}
	 */
	public JpxTreePath(T[] path) {
		super(path);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unused")
	protected JpxTreePath(T[] path, int length) {
		super(path, length);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	protected JpxTreePath(JpxTreePath<T> parent, T lastElement) {
		super(parent, lastElement);
	}
	
	
	/* see overriden method in superclass for javadoc and other clauses. */
	@SuppressWarnings("unchecked")
	@Override
	public T getLastPathComponent() {
		return (T) super.getLastPathComponent();
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@SuppressWarnings("unchecked")
	@Override
	public JpxTreePath<T> getParentPath() {
		// A path built from an array gets a plain TreePath as its parent, so it is rebuilt.
		TreePath parentPath = super.getParentPath();
		return (parentPath == null) ? null : _acceptTreePath(parentPath);
	}

	/* see overriden method in superclass for javadoc and other clauses. */	
	@SuppressWarnings("unchecked")
	@Override
	public T[] getPath() {
		// The returned array's runtime type is JpxTreeNode[] whatever T is. Each component is
		// checked to be a JpxTreeNode, and a ClassCastException is thrown otherwise.
		Object[] path = super.getPath();
		JpxTreeNode[] result = new JpxTreeNode[path.length];
		for (int i = 0; i < path.length; i++) {
			result[i] = (JpxTreeNode) path[i];
		}
		return (T[]) result;
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@SuppressWarnings("unchecked")
	@Override
	public T getPathComponent(int element) {
		return (T) super.getPathComponent(element);
	}

	/**
	 * See {@link #isDescendant(JpxTreePath)}.
	 */
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public final boolean isDescendant(TreePath aTreePath) {
		// A plain TreePath is first rebuilt as a JpxTreePath. A JpxTreePath argument is used as
		// is.
		return isDescendant(_acceptTreePath(aTreePath));
	}

	/**
	 * See {@link JpxTreePath#pathByAddingChild(JpxTreeNode)}.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Deprecated
	public TreePath pathByAddingChild(Object child) {
		// The cast checks only against JpxTreeNode, so a child of another type throws
		// ClassCastException.
		return pathByAddingChild((T) child);
	}

	
	/**
	 * Returns whether or not the supplied JpxTreePath is a descendant of this JpxTreePath.
	 *
	 * @param aTreePath the JpxTreePath to check
	 * @return true if the supplied JpxTreePath is a descendant of this JpxTreePath
	 */
	public boolean isDescendant(JpxTreePath<T> aTreePath) {
		return super.isDescendant(aTreePath);
	}
	
	/**
	 * Creates a new JpxTreePath containing all the elements of this JpxTreePath and the specified child.
	 *
	 * @param child the child (as a JpxTreeNode) to create the new JpxTreePath with
	 * @throws NullPointerException if child is null
	 * @return a new JpxTreePath containing all the elements of this JpxTreePath and child
	 */
	public JpxTreePath<T> pathByAddingChild(T child) {
		// A null child throws NullPointerException from the TreePath constructor. This path is
		// left unchanged, and a new one is returned.
		return new JpxTreePath<T>(this, child);
	}
	
	/**
	 * Returns a JpxTreePath argument itself, not a copy. Otherwise it rebuilds the path element by
	 * element, and a zero-length path gives an empty one. A null path throws NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	private final JpxTreePath<T> _acceptTreePath(TreePath path) {
		if(path instanceof JpxTreePath<?>)
			return (JpxTreePath<T>)path;
        else {
        	Object[] pathComponents = path.getPath();
        	if (pathComponents.length == 0)
        		return new JpxTreePath<T>();
        	else {
        		JpxTreePath<T> result = new JpxTreePath<T>((T)pathComponents[0]);
        		for(int i = 1; i < pathComponents.length; i++)
        			result = result.pathByAddingChild((T)pathComponents[i]);
        		return result;
        	}
        }
	}

}
