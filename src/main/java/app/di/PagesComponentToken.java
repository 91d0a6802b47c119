package app.di;

/** Marker type of the pages component builder's token constructor (as DocumentComponentToken). */
public abstract class PagesComponentToken {}
