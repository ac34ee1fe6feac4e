// Stand-in for JSyn's ExponentialRamp (renamed com.jsyn, no registry serves it): a unit that callers only hold.
package com.jsyn.unitgen;

public class ExponentialRamp extends UnitGenerator {
}
