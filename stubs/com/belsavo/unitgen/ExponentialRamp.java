// Stand-in for JSyn's ExponentialRamp (renamed com.belsavo, no registry serves it): a unit that callers only hold.
package com.belsavo.unitgen;

public class ExponentialRamp extends UnitGenerator {
}
