package app.di;

/** Marker type of the scanner component builder's token constructor (as ScanningComponentToken). */
public abstract class ScannerComponentToken {}
