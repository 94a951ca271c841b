package obnotix.android.minipiano.addons.addon_1;

public final class R
{
	private R()
	{
	}

	public static final class array
	{
		private array()
		{
		}
	}

	public static final class drawable
	{
		private drawable()
		{
		}
	}

	public static final class raw
	{
		private raw()
		{
		}
	}

	public static final class string
	{
		private string()
		{
		}
	}
}
