package pl.solsario;

public final class BuildConfig {
	public final static boolean DEBUG=true;	
}
