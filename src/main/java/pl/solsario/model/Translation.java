package pl.solsario.model;

/**
 * One row of the translation table: the Polish side and the English side.
 */
public class Translation {
	
	private String pl;
	private String eng;
	
	/**
	 * Polish comes first here, but getFrom returns the English side and getTo the Polish.
	 */
	public Translation(String pl, String eng){
		this.pl = pl;
		this.eng = eng;
	}
	
	/**
	 * The English side, spoken when the pronunciation code is "en".
	 */
	public String getFrom(){
		return eng;
	}
	
	/**
	 * The Polish side, spoken for any other pronunciation code.
	 */
	public String getTo(){
		return pl;
	}

}
