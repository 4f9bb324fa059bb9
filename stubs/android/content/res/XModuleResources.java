/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package android.content.res;

/** The module's own resources, read from the module APK at the path the host gave. */
public class XModuleResources extends Resources
{
	private XModuleResources(AssetManager assets, Resources like)
	{
		super(assets, like.getDisplayMetrics(), like.getConfiguration());
	}

	/** Opens the APK at path; metrics and configuration follow origRes, or the system's when null. */
	public static XModuleResources createInstance(String path, XResources origRes)
	{
		AssetManager assets = new AssetManager();
		if (assets.addAssetPath(path) == 0)
			throw new IllegalArgumentException("cannot open module APK " + path);
		return new XModuleResources(assets, origRes != null ? origRes : Resources.getSystem());
	}

	/** A replacement that forwards to this module resource. */
	public Forward fwd(int id)
	{
		// Returns this stub's Forward; Xposed's fwd returns an XResForwarder.
		return new Forward(this, id);
	}

	/** A module resource that a replacement forwards to: these resources and the id in them. */
	public static class Forward
	{
		public final XModuleResources res;
		public final int id;

		Forward(XModuleResources res, int id)
		{
			this.res = res;
			this.id = id;
		}
	}
}
