package org.lorbevik.jpx.gui;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Jpx replacement interface for Swing's {@link TreeModel}.
 * <p>Jpx requires a specialized model for {@link JpxTree}. In particular, Jpx needs a specifically typed <tt>TreeModel</tt>
 * to avoid casting to / from strong typed {@link JpxTreeNode} and Object.
 * Both type of models provide <tt>getX(T)</tt> as well as the <tt>getX(Object)</tt> methods.
 * The <tt>getX(Object)</tt> are unchecked at compile time and are not supposed to be called directly.
 * Rather, the Jpx API takes use of those methods.
 * </p>
 * @param <T> the tree node type of this model
 */
@SuppressWarnings("deprecation")
public interface JpxTreeModel<T extends JpxTreeNode> extends TreeModel {
	
	/**
	 * Warning : UNSAFE method
	 * It is not recommanded to programmatically use this method directly. It is exposed
	 * by the Swing API and needed by Jpx API (through polymorphism).
	 *
 	 * @see TreeModel#getChild(java.lang.Object, int).
	 */
	@Deprecated
	Object getChild(Object parent, int index);
	
	/**
	 * Warning : UNSAFE method
	 * It is not recommanded to programmatically use this method directly. It is exposed
	 * by the Swing API and needed by Jpx API (through polymorphism).
	 *
	 * @see TreeModel#getChildCount(java.lang.Object) 
	 */
	@Deprecated
	int getChildCount(Object parent);
	
	/**
	 * Warning : UNSAFE method
	 * It is not recommanded to programmatically use this method directly. It is exposed
	 * by the Swing API (and needed by Jpx API through polymorphism).
	 *
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
	 */
	@Deprecated
	int getIndexOfChild(Object parent, Object child);

	/**
	 * Returns the root of the tree.  Returns <code>null</code>
	 * only if the tree has no nodes.
	 *
	 * @return  the root of the tree
	 */
	T getRoot();

	/**
	 * Warning : UNSAFE method
	 * It is not recommanded to programmatically use this method directly. It is exposed
	 * by the Swing API (and needed by Jpx API through polymorphism).
	 * 	 
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	@Deprecated
	boolean isLeaf(Object node);

	/**
	 * Warning : UNSAFE method
	 * It is not recommanded to programmatically use this method directly. It is exposed
	 * by the Swing API (and needed by Jpx API through polymorphism).
	 * 
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
	 */
	@Deprecated
	void valueForPathChanged(TreePath path, Object newValue);
	
	/**
	 * @see TreeModel#getChild(java.lang.Object, int)
	 */
    T getChild(T parent, int index);
    
	/**
	 * @see TreeModel#getChildCount(java.lang.Object)
	 */
    int getChildCount(T parent);
    
	/**
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
	 */
	int getIndexOfChild(T parent, T child);
	
    /**
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	boolean isLeaf(T node);
	
	/**
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
	 */
	void valueForPathChanged(JpxTreePath<T> path, T newValue);
	
}
