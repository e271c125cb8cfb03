package target

// A top-level class whose canonical name ClassNames reads.
class ClassOne
