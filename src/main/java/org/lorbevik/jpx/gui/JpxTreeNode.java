package org.lorbevik.jpx.gui;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Tree node interface used by {@link JpxTree} and {@link JpxTreeModel}.
 * <p>With the notable exception of {@link #getPath()}, which returns a {@link JpxTreePath},
 * the methods of the {@link JpxTreeNode} mirror the methods of the {@link TreeNode}.
 * </p>
 * 
 */
public interface JpxTreeNode extends TreeNode {
	
	/**
	 * @see TreeNode#children()
	 */
	@Override
	Enumeration<? extends JpxTreeNode> children();
	
	/**
	 * @see TreeNode#getChildAt(int)
	 */
	@Override
	JpxTreeNode getChildAt(int childIndex);

	/**
	 * @see TreeNode#getParent()
	 */
	@Override
	JpxTreeNode getParent();
	
	/**
	 * @return the JpxTreePath representing this node (i.e. the ordered list of all its parents)
	 */
	JpxTreePath<? extends JpxTreeNode> getPath();

}
