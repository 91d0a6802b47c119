package app.di;

/** Marker type of the document component builder's token constructor (as ScanningComponentToken). */
public abstract class DocumentComponentToken {}
