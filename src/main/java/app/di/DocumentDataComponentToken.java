package app.di;

/** Marker type of the document data component builder's token constructor (as MrzComponentToken). */
public abstract class DocumentDataComponentToken {}
