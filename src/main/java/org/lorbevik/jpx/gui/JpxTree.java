package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Jpx replacement implementation of the {@link JTree} Swing class.
 * <p>{@link JTree} specific features (or features that clash with the one implemented by Jpx)
 * are not exposed by Jpx. In their case, the user has no other choice
 * than to explicitly downcast this {@link JpxTree} to {@link JTree} before accessing them.
 * </p>
 * 
 * @param <T> the type of the tree node
 */
public class JpxTree<T extends JpxTreeNode> extends JTree implements JpxRefreshableComponent, JpxLocaleConsumer {
	
	/**
	 * Instantiate a new <tt>JpxTree</tt> with the specified model for the tree.
	 * @param newModel the model for the tree
	 */
	public JpxTree(JpxTreeModel<T> newModel) {
		super(newModel);
		// Every constructor calls this after super(). It sets _constructed, which setLocale and
		// setLocaleProvider check before requesting a refresh.
		_finishJpxTreeConstruction();
	}

	/**
	 * Instantiate a new <tt>JpxTree</tt> with the specified tree node as root.
	 * It internally calls {@code new JpxDefaultTreeModel(root)}.
	 * @param root the root tree node
	 */
	public JpxTree(T root) {
		// Wrapping the root in a JpxDefaultTreeModel keeps the cast in getModel valid.
		super(new JpxDefaultTreeModel<T>(root));
		_finishJpxTreeConstruction();
	}
	
	/**
	 * Instantiate a new <tt>JpxTree</tt> with the specified tree node as root.
	 * It internally calls {@code new JpxDefaultTreeModel(root, asksAllowsChildren)}.
	 * @param root the root tree node
	 * @param asksAllowsChildren passed on to the created {@link JpxDefaultTreeModel}
	 */
	public JpxTree(T root, boolean asksAllowsChildren) {
		super(new JpxDefaultTreeModel<T>(root, asksAllowsChildren));
		_finishJpxTreeConstruction();
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void setLocale(Locale l) {
		super.setLocale(l);
		// A setLocale call from the JTree constructor happens before _constructed is set, so it
		// requests no refresh.
		if (_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@SuppressWarnings("unchecked")
	@Override
	public JpxTreePath<T> getPathForLocation(int x, int y) {
		// Rebuilds Swing's TreePath as a JpxTreePath one node at a time. For example, [root, a, b]
		// gives root, then root/a, then root/a/b. Each cast checks only against JpxTreeNode, so
		// any other component type throws ClassCastException.
		TreePath path = super.getPathForLocation(x, y);
		if (path == null)
			return null;
		else {
			Object[] pathComponents = path.getPath();
			// A zero-length path gives an empty JpxTreePath rather than null.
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

	/* see overriden method in superclass for javadoc and other clauses. */
	@SuppressWarnings("unchecked")
	@Override
	public JpxTreePath<T> getClosestPathForLocation(int x, int y) {
		// Same conversion as getPathForLocation. It returns null only when the superclass does.
		TreePath closestPath = super.getClosestPathForLocation(x, y);
		if (closestPath == null)
			return null;
		else {
			Object[] pathComponents = closestPath.getPath();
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

	/* see overriden method in superclass for javadoc and other clauses. */
	@SuppressWarnings("unchecked")
	@Override
	public T getLastSelectedPathComponent() {
		// The cast checks only against JpxTreeNode, not the actual T.
		return (T)super.getLastSelectedPathComponent();
	}
	
	/* see overriden method in superclass for javadoc and other clauses. */
	@SuppressWarnings("unchecked")
	@Override
	public JpxTreeModel<T> getModel() {
		// Holds while the model is a JpxTreeModel, as every constructor here supplies. If a model
		// of another type is set later, this throws ClassCastException.
		return (JpxTreeModel<T>)super.getModel();
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public boolean beginRefresh(JpxRefreshMode refreshMode) {
		// Refreshes do not nest. This returns false until endRefresh clears the flag.
		if (_refreshUnderway)
			return false;
		else {
			_refreshUnderway = true;
			return true;
		} 
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void endRefresh(JpxRefreshMode refreshMode) {
		_refreshUnderway = false;
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void refresh(JpxRefreshMode refreshMode) {
		// updateUI runs only for look-and-feel modes. Child components are refreshed either way.
		if(refreshMode.lookAndFeel)
			updateUI();
		_JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void requestRefresh(JpxRefreshMode refreshMode) {
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");
		_JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void requestRefresh() {
		requestRefresh(JpxRefreshMode.DEFAULT);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void performRefresh(JpxRefreshMode refreshMode) {
		JpxContract.ensureParameter(refreshMode != null, "refreshMode");
		_JpxRefresher._getInstance()._performRefresh(this, refreshMode);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void performRefresh() {
		performRefresh(JpxRefreshMode.DEFAULT);
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public boolean hasOwnLocaleProvider() {
		if(_localeProvider != null)
			return true;
		else
			return false;
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public JpxLocaleProvider getLocaleProvider() {
		// Falls back to searching from the parent container when no provider is set here.
		if(_localeProvider != null)
			return _localeProvider;
		else
			return _JpxLocaleProviderHelpers._findComponentLocaleProvider(this.getParent());
	}

	/* see overriden method in superclass for javadoc and other clauses. */
	@Override
	public void setLocaleProvider(JpxLocaleProvider localeProvider) {
		_localeProvider = localeProvider;
		// No refresh is requested before construction finishes. A null provider reverts to the
		// parent lookup.
		if(_constructed)
			requestRefresh(JpxRefreshMode.LOCALE);
	}

	/*
	 * Jpx internals.
	 */

	private final void _finishJpxTreeConstruction() {
		_refreshUnderway = false;
		_localeProvider = null;
		_constructed = true;
	}
	
	private boolean _refreshUnderway;
	private boolean _constructed;
	private JpxLocaleProvider _localeProvider;
	
}
