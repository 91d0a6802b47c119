package app.di;

/** Marker type of the MRZ component builder's token constructor (as ScanningComponentToken). */
public abstract class MrzComponentToken {}
