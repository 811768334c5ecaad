package event;

/**
 * How a listener method parameter is filled when an event is delivered; chosen by ParameterBinder.
 */
enum ParameterKind {


    /** Event instance */
    Event,

    /** Event parameters instance */
    ParamObject,

    /** Event context instance */
    ContextObject,

    /** Source instance */
    Source,

    /** Parameter value. */
    ParamValue,

    /** Context value. */
    ContextValue
}
