/*
 * Applies one long, fixed sequence of bitwise AND, OR, NOT and XOR steps to the integer fields of
 * a zzbx object, reading and overwriting those fields in place. The constructor stores the zzbx by
 * reference, and each call to a moves it forward by reading the current field values and writing
 * new ones back. All results stay in that object; nothing is returned, and nothing is written to
 * the byte arrays. Only bitwise operators appear, with no shifts, carries or branches, so every
 * bit position is computed independently of every other. Many fields are reused as scratch values
 * and overwritten several times, so the order of statements carries the meaning.
 */
package com.google.android.gms.internal;

/**
 * Transformation that permutes the state held in a zzbx.
 */
final class ge implements fs {
  /**
   * The only state this transformation touches. The reference is kept exactly as given, so every
   * write made by a lands in the caller's object and is seen by anything else holding it. The
   * fields are read and written one at a time with no locking, so other code must not use that
   * object while a runs.
   */
  private zzbx a;
  
  /**
   * Constructs a permutation over the given state.
   * 
   * @param state the state to be permuted.
   */
  ge(zzbx state) {
    // No null check is made here. A null zzbx is accepted and only shows up as a
    // NullPointerException at the first field access once a is called.
    this.a = state;
  }

  /**
   * Permutes the stored state.
   * 
   * @param first will not be used.
   * @param second will not be used.
   */  
  @Override
  public final void a(byte[] first, byte[] second) {
    // The first step folds zzady into zzaff, and the next keeps only the bits of zzabf where that
    // new zzaff is zero. Example with four-bit values: zzaff 0110 and zzady 1100 give 1010, and
    // with zzabf 1110 the next line yields 1110 & 0101 = 0100. The method dereferences only
    // this.a, so the two arrays may even be null without error.
    this.a.zzaff ^= this.a.zzady;
    this.a.zzaff = (this.a.zzabf & ~this.a.zzaff);
    // Each XOR in this chain reads the field written on the line before it. zzacn takes zzacp,
    // zzafd takes the new zzacn, zzabl takes the new zzafd, and so on into zzacb and zzaep. Moving
    // any one of these lines changes every value after it.
    this.a.zzacn ^= this.a.zzacp;
    this.a.zzafd ^= this.a.zzacn;
    this.a.zzabl ^= this.a.zzafd;
    this.a.zzaff ^= this.a.zzabl;
    this.a.zzacb ^= this.a.zzaff;
    this.a.zzaep ^= this.a.zzacb;
    // From here zzaff, and on the next line zzabl, are overwritten outright. Their earlier values
    // survive only through what was already XORed into zzacb and zzaep, so those two updates must
    // come before this point.
    this.a.zzaff = (this.a.zzzy | this.a.zzaep);
    this.a.zzabl = (this.a.zzaag ^ this.a.zzacb);
    this.a.zzaeq = (this.a.zzabl ^ this.a.zzaeq);
    this.a.zzaeq = (this.a.zzaeq & ~this.a.zzzy);
    // Together with the next line this equals zzzq & ~zzabl: OR-ing in zzabl and then XOR-ing it
    // back clears exactly its bits. Example: zzzq 1010 and zzabl 0110 give 1110, then 1000, which
    // matches 1010 & 1001.
    this.a.zzafd = (this.a.zzzq | this.a.zzabl);
    this.a.zzafd ^= this.a.zzabl;
    this.a.zzafd |= this.a.zzzy;
    this.a.zzacn = (this.a.zzaag & ~this.a.zzacb);
    // zzacn is zzaag & ~zzacb at this point, so OR-ing zzacb back in gives zzaag | zzacb. zzacn
    // itself is left unchanged for the XORs into zzadq and zzaam that follow.
    this.a.zzady = (this.a.zzacn | this.a.zzacb);
    this.a.zzady = (this.a.zzady & ~this.a.zzzq);
    this.a.zzady ^= this.a.zzacb;
    this.a.zzadq ^= this.a.zzacn;
    this.a.zzafd ^= this.a.zzadq;
    this.a.zzadq = (this.a.zzzq | this.a.zzacn);
    this.a.zzadq ^= this.a.zzacb;
    this.a.zzadq = (this.a.zzzy & this.a.zzadq);
    this.a.zzaam = (this.a.zzacn & ~this.a.zzzq);
    this.a.zzaam ^= this.a.zzabl;
    this.a.zzabl = (this.a.zzzy | this.a.zzaam);
    this.a.zzadq ^= this.a.zzaam;
    this.a.zzaeq ^= this.a.zzaam;
    this.a.zzaeq = (this.a.zzza & ~this.a.zzaeq);
    this.a.zzaeq ^= this.a.zzafd;
    // Both the AND and the OR with zzadm are taken from the same zzaeq. The AND must therefore be
    // stored in zzafd before the next line replaces zzaeq with the OR.
    this.a.zzafd = (this.a.zzadm & this.a.zzaeq);
    this.a.zzaeq = (this.a.zzadm | this.a.zzaeq);
    this.a.zzaam = (this.a.zzaag | this.a.zzacb);
    this.a.zzyy = (this.a.zzzy | this.a.zzaam);
    this.a.zzyy ^= this.a.zzaep;
    this.a.zzyy = (this.a.zzza & ~this.a.zzyy);
    this.a.zzyy ^= this.a.zzadq;
    this.a.zzadq = (this.a.zzaam ^ this.a.zzzq);
    this.a.zzabl ^= this.a.zzadq;
    this.a.zzach ^= this.a.zzaam;
    this.a.zzach = (this.a.zzach & ~this.a.zzzy);
    this.a.zzaam = (this.a.zzacb & ~this.a.zzaag);
    this.a.zzadq = (this.a.zzaam & ~this.a.zzzq);
    this.a.zzadq ^= this.a.zzacn;
    this.a.zzaff ^= this.a.zzadq;
    this.a.zzaff = (this.a.zzza & this.a.zzaff);
    this.a.zzaam = (this.a.zzacb & ~this.a.zzaam);
    this.a.zzaam |= this.a.zzzq;
    this.a.zzach ^= this.a.zzaam;
    this.a.zzach = (this.a.zzza & this.a.zzach);
    this.a.zzach ^= this.a.zzabl;
    this.a.zzafd ^= this.a.zzach;
    this.a.zzafd ^= this.a.zzabf;
    this.a.zzaeq ^= this.a.zzach;
    // zzacz is only XORed into here and is not read again in this method. The step's whole effect
    // is the change left in the stored object.
    this.a.zzacz ^= this.a.zzaeq;
    this.a.zzaeq = (this.a.zzzq | this.a.zzacb);
    this.a.zzaeq ^= this.a.zzacb;
    this.a.zzaeq |= this.a.zzzy;
    this.a.zzaeq ^= this.a.zzady;
    this.a.zzaff ^= this.a.zzaeq;
    this.a.zzaeq = (this.a.zzadm & this.a.zzaff);
    this.a.zzaeq ^= this.a.zzyy;
    this.a.zzaeo ^= this.a.zzaeq;
    this.a.zzaff |= this.a.zzadm;
    this.a.zzaff ^= this.a.zzyy;
    // zzaad gets its new value here. From the lines that OR zzaat with zzaad onward, many
    // temporaries are built from it, so this update has to come before them.
    this.a.zzaad ^= this.a.zzaff;
    // A separate chain starts here. It reads fields the steps above did not write (zzacp, zzzd,
    // zzadt, zzyv, zzaab), so its first results do not depend on the values computed above. zzadt
    // is consumed here before it is replaced on the following lines.
    this.a.zzacp = (this.a.zzacp & ~this.a.zzzd);
    this.a.zzacp ^= this.a.zzadt;
    this.a.zzadt = (this.a.zzyv & this.a.zzaab);
    this.a.zzafe ^= this.a.zzadt;
    this.a.zzaej ^= this.a.zzafe;
    this.a.zzaej = (this.a.zzzt & this.a.zzaej);
    this.a.zzaej ^= this.a.zzacp;
    this.a.zzaej = (this.a.zzaej & this.a.zzabf);
    this.a.zzacp = (this.a.zzzd & ~this.a.zzadt);
    this.a.zzacp ^= this.a.zzaba;
    this.a.zzaba = (this.a.zzzd & this.a.zzadt);
    this.a.zzaba ^= this.a.zzacd;
    this.a.zzaba = (this.a.zzzt & ~this.a.zzaba);
    this.a.zzaba ^= this.a.zzacp;
    this.a.zzacj ^= this.a.zzaba;
    // zzaak is updated from zzacj and then masks four fields in a row. zzaas, zzabw, zzaey and
    // zzabt are each set to zzaak ANDed with their old value or its complement, then XORed with
    // another field. Example for zzaas: zzaak 1100 and old zzaas 1010 give 1100 & 0101 = 0100
    // before the XOR with zzaci.
    this.a.zzaak ^= this.a.zzacj;
    this.a.zzaas = (this.a.zzaak & ~this.a.zzaas);
    this.a.zzaas ^= this.a.zzaci;
    this.a.zzaaf ^= this.a.zzaas;
    this.a.zzabw = (this.a.zzaak & this.a.zzabw);
    this.a.zzabw ^= this.a.zzafc;
    this.a.zzacw ^= this.a.zzabw;
    this.a.zzaey = (this.a.zzaak & ~this.a.zzaey);
    this.a.zzaey ^= this.a.zzabc;
    this.a.zzzj ^= this.a.zzaey;
    this.a.zzabt = (this.a.zzaak & ~this.a.zzabt);
    this.a.zzabt ^= this.a.zzaeh;
    this.a.zzabt ^= this.a.zzyv;
    this.a.zzadt = (this.a.zzzd & ~this.a.zzadt);
    this.a.zzadt ^= this.a.zzaem;
    this.a.zzadt = (this.a.zzzt & ~this.a.zzadt);
    this.a.zzadt ^= this.a.zzaer;
    this.a.zzaej ^= this.a.zzadt;
    this.a.zzaaa ^= this.a.zzaej;
    // zzaej is reused as a temporary. Its earlier value already reached zzaaa on the line above,
    // and from here it holds zzaai ^ zzaaa.
    this.a.zzaej = (this.a.zzaai ^ this.a.zzaaa);
    // zzaer here and zzaeh a few lines down both start as zzaaq & ~zzaej. They are kept in
    // separate fields because each is then changed differently.
    this.a.zzaer = (this.a.zzaaq & ~this.a.zzaej);
    // With the next line this becomes zzaej & ~zzaaq: XOR-ing zzaej over its own AND with zzaaq
    // removes the shared bits. Example: zzaaq 1100 and zzaej 1010 give 1000, then 0010.
    this.a.zzaem = (this.a.zzaaq & this.a.zzaej);
    this.a.zzaem ^= this.a.zzaej;
    // Combined with the following XOR the result is zzaaq | zzaej. Where zzaej is 1 the AND is 0
    // and the XOR sets the bit; elsewhere zzaaq passes through. Example: zzaaq 1100 and zzaej 1010
    // give 0100, then 1110.
    this.a.zzaeh = (this.a.zzaaq & ~this.a.zzaej);
    this.a.zzaeh ^= this.a.zzaej;
    this.a.zzaej = (this.a.zzaay & ~this.a.zzaeh);
    this.a.zzaeh ^= this.a.zzaay;
    this.a.zzaey = (this.a.zzaaa & ~this.a.zzaai);
    this.a.zzadh ^= this.a.zzaey;
    this.a.zzabc = (this.a.zzaay & ~this.a.zzadh);
    this.a.zzabw = (this.a.zzaaa & ~this.a.zzaey);
    this.a.zzafc = (this.a.zzaaq & ~this.a.zzabw);
    this.a.zzafc ^= this.a.zzaaa;
    this.a.zzabw = (this.a.zzaaq & ~this.a.zzabw);
    // zzaaq & ~zzaaa is computed three times, into zzaas, zzaci and zzacj. Each copy is then
    // changed on its own by different later steps.
    this.a.zzaas = (this.a.zzaaq & ~this.a.zzaaa);
    this.a.zzaci = (this.a.zzaaq & ~this.a.zzaaa);
    this.a.zzaci ^= this.a.zzaai;
    this.a.zzaci |= this.a.zzaay;
    this.a.zzacj = (this.a.zzaaq & ~this.a.zzaaa);
    this.a.zzaba = (this.a.zzaai & this.a.zzaaa);
    this.a.zzacp = (this.a.zzaba & ~this.a.zzaay);
    this.a.zzacp ^= this.a.zzaer;
    this.a.zzacp |= this.a.zzabg;
    this.a.zzaas ^= this.a.zzaba;
    this.a.zzacd = (this.a.zzaas & ~this.a.zzaay);
    this.a.zzacd ^= this.a.zzadh;
    this.a.zzacd = (this.a.zzacd & ~this.a.zzabg);
    this.a.zzaas = (this.a.zzaas & this.a.zzaay);
    this.a.zzaas ^= this.a.zzabm;
    this.a.zzaas = (this.a.zzaas & ~this.a.zzabg);
    this.a.zzaas ^= this.a.zzabc;
    this.a.zzaas = (this.a.zzacg & this.a.zzaas);
    this.a.zzabc = (this.a.zzaaq & this.a.zzaba);
    this.a.zzabc ^= this.a.zzaai;
    // zzabm and zzabc get the same value, zzabc & zzaay, taken from zzabc before it is
    // overwritten. Afterwards zzabm is XORed with zzabw and zzabc with zzacv, so the two diverge.
    this.a.zzabm = (this.a.zzabc & this.a.zzaay);
    this.a.zzabc = (this.a.zzabc & this.a.zzaay);
    this.a.zzaba = (this.a.zzaaq & this.a.zzaba);
    this.a.zzadh = (this.a.zzaai & ~this.a.zzaaa);
    this.a.zzafe = (this.a.zzaay & ~this.a.zzadh);
    this.a.zzafe ^= this.a.zzaem;
    this.a.zzacp ^= this.a.zzafe;
    this.a.zzafe = (this.a.zzaaq & ~this.a.zzadh);
    this.a.zzafe ^= this.a.zzaey;
    this.a.zzaej ^= this.a.zzafe;
    this.a.zzadb ^= this.a.zzaej;
    this.a.zzaas ^= this.a.zzadb;
    this.a.zzaaz ^= this.a.zzaas;
    this.a.zzadh = (this.a.zzaaq & this.a.zzadh);
    // zzaas is reset to zzaaa | zzaai and then feeds zzabw, zzacv, zzaba and zzacj below. Its
    // previous value, built from zzadb, has already been folded into zzaaz, so nothing is lost
    // here.
    this.a.zzaas = (this.a.zzaaa | this.a.zzaai);
    this.a.zzabw ^= this.a.zzaas;
    this.a.zzaci ^= this.a.zzabw;
    this.a.zzaci = (this.a.zzabg | this.a.zzaci);
    this.a.zzaci ^= this.a.zzaeh;
    this.a.zzabm ^= this.a.zzabw;
    this.a.zzabw = (this.a.zzaaq & ~this.a.zzaas);
    this.a.zzabw = (this.a.zzabw & this.a.zzaay);
    this.a.zzabw ^= this.a.zzadh;
    this.a.zzacd ^= this.a.zzabw;
    this.a.zzacd = (this.a.zzacg & ~this.a.zzacd);
    this.a.zzacd ^= this.a.zzacp;
    // zzacd is not written again in this method. Every later read of it, such as zzacp = zzacd &
    // ~zzabt and the masks built from zzzt, sees this value.
    this.a.zzacd ^= this.a.zzzd;
    this.a.zzacp = (this.a.zzacd & ~this.a.zzabt);
    this.a.zzacv ^= this.a.zzaas;
    this.a.zzabc ^= this.a.zzacv;
    this.a.zzacv = (this.a.zzaaq & ~this.a.zzaas);
    this.a.zzacv ^= this.a.zzaey;
    this.a.zzaba ^= this.a.zzaas;
    this.a.zzaba = (this.a.zzaay & ~this.a.zzaba);
    this.a.zzaba ^= this.a.zzaer;
    this.a.zzacj ^= this.a.zzaas;
    this.a.zzaas = (this.a.zzaay & ~this.a.zzacj);
    this.a.zzaas ^= this.a.zzafc;
    this.a.zzaas = (this.a.zzabg | this.a.zzaas);
    this.a.zzaas ^= this.a.zzaba;
    this.a.zzaas = (this.a.zzacg & this.a.zzaas);
    this.a.zzacj = (this.a.zzaay & ~this.a.zzacj);
    this.a.zzacj ^= this.a.zzacv;
    this.a.zzacj = (this.a.zzacj & ~this.a.zzabg);
    this.a.zzacj ^= this.a.zzabc;
    this.a.zzacj = (this.a.zzacg & ~this.a.zzacj);
    this.a.zzacj ^= this.a.zzaci;
    // zzzf gets its only update here. It is later used as a mask for zzacc, zzadv, zzabb and
    // zzacy, so this step must come before them.
    this.a.zzzf ^= this.a.zzacj;
    this.a.zzacj = (this.a.zzaay & this.a.zzaaa);
    this.a.zzacj ^= this.a.zzaem;
    this.a.zzacj = (this.a.zzabg | this.a.zzacj);
    this.a.zzacj ^= this.a.zzabm;
    this.a.zzaas ^= this.a.zzacj;
    this.a.zzadp ^= this.a.zzaas;
    // A new chain begins from zzyv, zzaae and zzaav and leads into zzabe. The block that follows
    // combines zzabe with nearly every field, so zzabe must be updated before any of those lines.
    this.a.zzaae = (this.a.zzyv | this.a.zzaae);
    this.a.zzaae ^= this.a.zzaav;
    this.a.zzadj ^= this.a.zzaae;
    this.a.zzabe ^= this.a.zzadj;
    // With the next line this gives zzabe & ~zzzc, by the same OR-then-XOR pattern. zzzk then
    // masks it, and zzabe is XORed back in.
    this.a.zzadj = (this.a.zzabe | this.a.zzzc);
    this.a.zzadj ^= this.a.zzzc;
    this.a.zzadj = (this.a.zzzk & this.a.zzadj);
    this.a.zzadj ^= this.a.zzabe;
    // zzabh & ~zzabe is computed three times: into zzaae, into zzabm, and again into zzaae after
    // that field's first value has been used and replaced. Each copy is then transformed
    // differently.
    this.a.zzaae = (this.a.zzabh & ~this.a.zzabe);
    this.a.zzaae ^= this.a.zzzi;
    this.a.zzaav = (this.a.zzzy & ~this.a.zzabe);
    this.a.zzaav ^= this.a.zzabh;
    this.a.zzaas = (this.a.zzaaw & this.a.zzaav);
    this.a.zzacj = (this.a.zzaaw & ~this.a.zzaav);
    this.a.zzabm = (this.a.zzabh & ~this.a.zzabe);
    this.a.zzabm = (this.a.zzabm & ~this.a.zzaaw);
    this.a.zzabm = (this.a.zzzc & ~this.a.zzabm);
    this.a.zzaem = (this.a.zzaai & ~this.a.zzabe);
    this.a.zzaem = (this.a.zzaem & ~this.a.zzaaa);
    this.a.zzaci = (this.a.zzabe | this.a.zzaed);
    this.a.zzaci ^= this.a.zzadr;
    this.a.zzabc = (this.a.zzabi & ~this.a.zzabe);
    this.a.zzabc ^= this.a.zzaec;
    this.a.zzabc = (this.a.zzzk & ~this.a.zzabc);
    this.a.zzacv = (this.a.zzzi & ~this.a.zzabe);
    this.a.zzacv ^= this.a.zzaag;
    this.a.zzacv = (this.a.zzaaw & ~this.a.zzacv);
    this.a.zzacv ^= this.a.zzaae;
    this.a.zzacv = (this.a.zzzc & this.a.zzacv);
    this.a.zzaae = (this.a.zzabe | this.a.zzaag);
    this.a.zzaae ^= this.a.zzyw;
    this.a.zzaas ^= this.a.zzaae;
    this.a.zzaae = (this.a.zzabh & ~this.a.zzabe);
    this.a.zzaae ^= this.a.zzaag;
    this.a.zzaae = (this.a.zzaaw & ~this.a.zzaae);
    this.a.zzaba = (this.a.zzaai & ~this.a.zzabe);
    this.a.zzaba ^= this.a.zzabi;
    this.a.zzaba = (this.a.zzaba & this.a.zzzk);
    this.a.zzaba ^= this.a.zzaeg;
    this.a.zzabi = (this.a.zzabe | this.a.zzadr);
    this.a.zzabi ^= this.a.zzzc;
    this.a.zzafc = (this.a.zzzk | this.a.zzabi);
    this.a.zzafc ^= this.a.zzaeg;
    this.a.zzafc = (this.a.zzafc & ~this.a.zzaaa);
    this.a.zzabi = (this.a.zzabi & ~this.a.zzzk);
    // zzaed is masked with its own old value before being rebuilt. Its previous value was already
    // read into zzaci above and is not needed after this.
    this.a.zzaed = (this.a.zzaed & ~this.a.zzabe);
    this.a.zzaed ^= this.a.zzaai;
    this.a.zzaed = (this.a.zzzk & ~this.a.zzaed);
    this.a.zzaed ^= this.a.zzaci;
    this.a.zzaed = (this.a.zzaaa | this.a.zzaed);
    this.a.zzaci = (this.a.zzabe | this.a.zzaei);
    this.a.zzaci ^= this.a.zzabh;
    this.a.zzaer = (this.a.zzaag ^ this.a.zzabe);
    this.a.zzaar = (this.a.zzabe | this.a.zzaar);
    this.a.zzaar ^= this.a.zzzc;
    this.a.zzaei = (this.a.zzabe | this.a.zzaei);
    this.a.zzaei ^= this.a.zzzi;
    this.a.zzacj ^= this.a.zzaei;
    this.a.zzaei = (this.a.zzaeg & ~this.a.zzabe);
    this.a.zzaei ^= this.a.zzaeg;
    this.a.zzaei = (this.a.zzaei & ~this.a.zzzk);
    this.a.zzaei = (this.a.zzaaa | this.a.zzaei);
    this.a.zzaey = (this.a.zzzy & ~this.a.zzabe);
    this.a.zzaey ^= this.a.zzzw;
    this.a.zzaey = (this.a.zzaaw & ~this.a.zzaey);
    this.a.zzzw = (this.a.zzzy ^ this.a.zzabe);
    this.a.zzabx ^= this.a.zzzw;
    this.a.zzacv ^= this.a.zzabx;
    this.a.zzaeg = (this.a.zzabe | this.a.zzaeg);
    this.a.zzaeg ^= this.a.zzabq;
    this.a.zzaeg = (this.a.zzaaa | this.a.zzaeg);
    this.a.zzaeg ^= this.a.zzaar;
    this.a.zzaeg = (this.a.zzzs | this.a.zzaeg);
    // zzacx keeps only the bits where zzabe is clear, then has zzaag, zzaaw and zzaer worked in.
    // The result reaches zzaer through the XOR a few lines down.
    this.a.zzacx = (this.a.zzacx & ~this.a.zzabe);
    this.a.zzacx ^= this.a.zzaag;
    this.a.zzacx = (this.a.zzaaw & ~this.a.zzacx);
    this.a.zzacx ^= this.a.zzaer;
    this.a.zzaec ^= this.a.zzabe;
    this.a.zzabc ^= this.a.zzaec;
    this.a.zzaed ^= this.a.zzabc;
    this.a.zzaeg ^= this.a.zzaed;
    // zzaat takes the result of this block. The lines that follow build several combinations of
    // zzaat with zzaad, which was finished earlier.
    this.a.zzaat ^= this.a.zzaeg;
    // zzaat | zzaad is written into three fields, and each copy is later XORed with a different
    // value. zzabc takes zzyz, zzaeg takes zzaeh & ~zzyz, and zzaed takes zzaad & zzyz, so the
    // triple assignment is what lets them diverge.
    this.a.zzaeg = (this.a.zzaat | this.a.zzaad);
    this.a.zzaed = (this.a.zzaat | this.a.zzaad);
    this.a.zzabc = (this.a.zzaat | this.a.zzaad);
    this.a.zzaec = (this.a.zzaad & ~this.a.zzaat);
    this.a.zzabv ^= this.a.zzabe;
    // zzaaw & zzabv is taken twice. The first copy goes into zzaci; the second starts zzaer again
    // after zzaci has used the first.
    this.a.zzaer = (this.a.zzaaw & this.a.zzabv);
    this.a.zzaer ^= this.a.zzaci;
    this.a.zzaci = (this.a.zzzc & ~this.a.zzaer);
    this.a.zzaci ^= this.a.zzaer;
    this.a.zzaci = (this.a.zzaci & ~this.a.zzaao);
    this.a.zzaer = (this.a.zzaaw & this.a.zzabv);
    this.a.zzaer ^= this.a.zzzw;
    this.a.zzaer = (this.a.zzzc & this.a.zzaer);
    this.a.zzaer ^= this.a.zzacx;
    this.a.zzaci ^= this.a.zzaer;
    this.a.zzyx ^= this.a.zzaci;
    this.a.zzabv = (this.a.zzabv | this.a.zzaaw);
    this.a.zzabv = (this.a.zzzc & ~this.a.zzabv);
    this.a.zzaci = (this.a.zzabe | this.a.zzadr);
    this.a.zzaci = (this.a.zzaci & ~this.a.zzaaa);
    this.a.zzaci ^= this.a.zzadj;
    this.a.zzaci = (this.a.zzaci & ~this.a.zzzs);
    this.a.zzadj = (this.a.zzabe | this.a.zzabh);
    this.a.zzadj ^= this.a.zzzy;
    this.a.zzaae ^= this.a.zzadj;
    this.a.zzabm ^= this.a.zzaae;
    this.a.zzack = (this.a.zzadj ^ this.a.zzack);
    this.a.zzack = (this.a.zzzc & ~this.a.zzack);
    this.a.zzack ^= this.a.zzacj;
    // Same OR-then-XOR pattern as before: the result is zzabe & ~zzadr.
    this.a.zzacj = (this.a.zzabe | this.a.zzadr);
    this.a.zzacj ^= this.a.zzadr;
    this.a.zzaem ^= this.a.zzacj;
    this.a.zzaem = (this.a.zzaem | this.a.zzzs);
    this.a.zzacj = (this.a.zzabe | this.a.zzzy);
    this.a.zzacj = (this.a.zzaaw & ~this.a.zzacj);
    this.a.zzacj ^= this.a.zzzi;
    this.a.zzacj = (this.a.zzzc & ~this.a.zzacj);
    this.a.zzacj ^= this.a.zzaag;
    this.a.zzacj = (this.a.zzacj | this.a.zzaao);
    this.a.zzacj ^= this.a.zzacv;
    this.a.zzzr ^= this.a.zzacj;
    this.a.zzacj = (this.a.zzzj & ~this.a.zzzr);
    this.a.zzacv = (this.a.zzzr ^ this.a.zzzj);
    this.a.zzzi = (this.a.zzaaw & ~this.a.zzabe);
    this.a.zzzi ^= this.a.zzaav;
    this.a.zzabv ^= this.a.zzzi;
    this.a.zzabv = (this.a.zzaao | this.a.zzabv);
    this.a.zzabv ^= this.a.zzabm;
    // zzyz takes its new value here. The lines below derive many masks from zzyz, zzaat and zzaad,
    // and all of them must see this updated zzyz.
    this.a.zzyz ^= this.a.zzabv;
    this.a.zzabv = (this.a.zzyz & ~this.a.zzaat);
    this.a.zzabm = (this.a.zzyz & ~this.a.zzaad);
    // zzabm & ~zzaat goes into several fields at once. zzaav and zzadj later take different XOR
    // terms (zzafe and zzaeh).
    this.a.zzzi = (this.a.zzabm & ~this.a.zzaat);
    this.a.zzaav = (this.a.zzabm & ~this.a.zzaat);
    this.a.zzadj = (this.a.zzabm & ~this.a.zzaat);
    // After the XOR this equals zzaat & ~zzyz.
    this.a.zzaae = (this.a.zzaat | this.a.zzyz);
    this.a.zzaae ^= this.a.zzyz;
    this.a.zzaer = (this.a.zzaad ^ this.a.zzyz);
    this.a.zzacx = (this.a.zzaer & ~this.a.zzaat);
    this.a.zzabv ^= this.a.zzaer;
    this.a.zzzw = (this.a.zzaer & ~this.a.zzaat);
    this.a.zzaer = (this.a.zzaat | this.a.zzaer);
    this.a.zzaer ^= this.a.zzaad;
    this.a.zzabc ^= this.a.zzyz;
    this.a.zzabq = (this.a.zzaat | this.a.zzyz);
    this.a.zzabq ^= this.a.zzabm;
    this.a.zzabx = (this.a.zzyz ^ this.a.zzaat);
    // zzyz & ~zzaat goes into both zzabw and zzadh. They later take different XORs: zzafe for
    // zzabw and zzaeh for zzadh.
    this.a.zzabw = (this.a.zzyz & ~this.a.zzaat);
    this.a.zzadh = (this.a.zzyz & ~this.a.zzaat);
    this.a.zzaeh = (this.a.zzaad | this.a.zzyz);
    this.a.zzaec ^= this.a.zzaeh;
    this.a.zzadb = (this.a.zzaat | this.a.zzaeh);
    this.a.zzadb ^= this.a.zzabm;
    this.a.zzadj ^= this.a.zzaeh;
    this.a.zzadh ^= this.a.zzaeh;
    this.a.zzabm = (this.a.zzaeh & ~this.a.zzyz);
    this.a.zzaeg ^= this.a.zzabm;
    this.a.zzabm = (this.a.zzaat | this.a.zzaeh);
    this.a.zzaej = (this.a.zzaat | this.a.zzyz);
    this.a.zzafe = (this.a.zzaad & ~this.a.zzyz);
    this.a.zzaff = (this.a.zzafe & ~this.a.zzaat);
    this.a.zzaff ^= this.a.zzaad;
    this.a.zzabw ^= this.a.zzafe;
    this.a.zzyy = (this.a.zzafe & ~this.a.zzaat);
    this.a.zzyy ^= this.a.zzaeh;
    this.a.zzzw ^= this.a.zzafe;
    this.a.zzafe = (this.a.zzaad & this.a.zzyz);
    this.a.zzacx ^= this.a.zzafe;
    this.a.zzaed ^= this.a.zzafe;
    this.a.zzaav ^= this.a.zzafe;
    this.a.zzaeq = (this.a.zzaat | this.a.zzafe);
    this.a.zzaeq ^= this.a.zzaad;
    // zzafe holds zzaad & zzyz here, so this yields zzyz & ~zzaad. Example: zzyz 1100 and zzaad
    // 1010 give an AND of 1000 and a result of 0100.
    this.a.zzafe = (this.a.zzyz & ~this.a.zzafe);
    this.a.zzady = (this.a.zzadr & ~this.a.zzabe);
    this.a.zzady ^= this.a.zzaai;
    this.a.zzadc ^= this.a.zzady;
    this.a.zzadc = (this.a.zzadc & ~this.a.zzaaa);
    this.a.zzadc ^= this.a.zzaba;
    this.a.zzadc = (this.a.zzzs | this.a.zzadc);
    this.a.zzabi ^= this.a.zzady;
    this.a.zzafc ^= this.a.zzabi;
    this.a.zzaem ^= this.a.zzafc;
    this.a.zzadn ^= this.a.zzaem;
    this.a.zzaem = (this.a.zzyz & ~this.a.zzadn);
    this.a.zzafc = (this.a.zzaaz & ~this.a.zzadn);
    this.a.zzyw = (this.a.zzyw & ~this.a.zzabe);
    this.a.zzyw ^= this.a.zzabh;
    this.a.zzaey ^= this.a.zzyw;
    this.a.zzaey = (this.a.zzzc & this.a.zzaey);
    this.a.zzaey ^= this.a.zzaas;
    this.a.zzaey = (this.a.zzaao | this.a.zzaey);
    this.a.zzaey ^= this.a.zzack;
    // zzaey takes zzzl's current value here. This must come before zzzl is rewritten further down,
    // starting with zzzl = zzzl & zzyv.
    this.a.zzaey ^= this.a.zzzl;
    this.a.zzack = (this.a.zzabt | this.a.zzaey);
    this.a.zzaas = (this.a.zzaey & ~this.a.zzabt);
    this.a.zzyw = (this.a.zzacd | this.a.zzaey);
    // zzadr keeps only the bits clear in both zzabe and zzzk. XOR-ing zzabe back then sets exactly
    // zzabe's bits, because none of them survived the mask. Example: zzadr 1111, zzabe 0011 and
    // zzzk 0100 give 1100, then 1000, then 1011.
    this.a.zzadr = (this.a.zzadr & ~this.a.zzabe);
    this.a.zzadr = (this.a.zzadr & ~this.a.zzzk);
    this.a.zzadr ^= this.a.zzabe;
    this.a.zzadr = (this.a.zzaaa | this.a.zzadr);
    this.a.zzadr ^= this.a.zzacu;
    this.a.zzaci ^= this.a.zzadr;
    this.a.zzaab ^= this.a.zzaci;
    this.a.zzaci = (this.a.zzaai & ~this.a.zzabe);
    this.a.zzaci ^= this.a.zzzc;
    this.a.zzaci = (this.a.zzaci & ~this.a.zzzk);
    this.a.zzaci ^= this.a.zzaar;
    this.a.zzaei ^= this.a.zzaci;
    this.a.zzadc ^= this.a.zzaei;
    this.a.zzaax ^= this.a.zzadc;
    this.a.zzadc = (this.a.zzaax | this.a.zzafd);
    this.a.zzaeu = (this.a.zzaeu & ~this.a.zzyv);
    this.a.zzaeu ^= this.a.zzzm;
    this.a.zzaeu = (this.a.zzabf & this.a.zzaeu);
    this.a.zzaeu ^= this.a.zzabj;
    // zzze is updated here and then masked in turn against zzadz, zzadg, zzaew, zzaby, zzacf,
    // zzabn and zzaen. zzaeu's first value below already reflects the new zzze.
    this.a.zzze ^= this.a.zzaeu;
    this.a.zzaeu = (this.a.zzaen ^ this.a.zzze);
    this.a.zzabj = (this.a.zzze & ~this.a.zzadz);
    // With X = zzze & ~zzadz, zzzm keeps the bits of zzacg inside X and the next line gives zzabj
    // those outside. The two share no set bit and together equal zzacg.
    this.a.zzzm = (this.a.zzacg & this.a.zzabj);
    this.a.zzabj = (this.a.zzacg & ~this.a.zzabj);
    this.a.zzabj ^= this.a.zzaew;
    this.a.zzabj = (this.a.zzadd & this.a.zzabj);
    this.a.zzaei = (this.a.zzze & ~this.a.zzadg);
    this.a.zzaei ^= this.a.zzadz;
    this.a.zzaei = (this.a.zzacg & this.a.zzaei);
    this.a.zzaci = (this.a.zzze & ~this.a.zzadz);
    this.a.zzaci ^= this.a.zzadg;
    this.a.zzaar = (this.a.zzacg & this.a.zzaci);
    this.a.zzaar ^= this.a.zzaeu;
    this.a.zzabj ^= this.a.zzaar;
    this.a.zzaar = (this.a.zzacg | this.a.zzaci);
    this.a.zzaar = (this.a.zzadd & this.a.zzaar);
    this.a.zzaeu = (this.a.zzze & this.a.zzadz);
    this.a.zzaeu ^= this.a.zzaby;
    // zzadr and zzaeu get the same zzacg & zzaeu. It has to be read here, before zzaeu is replaced
    // by that same value and then changed further.
    this.a.zzadr = (this.a.zzacg & this.a.zzaeu);
    this.a.zzaeu = (this.a.zzacg & this.a.zzaeu);
    this.a.zzacu = (this.a.zzze & this.a.zzadz);
    this.a.zzacu ^= this.a.zzadg;
    this.a.zzacu = (this.a.zzacg & ~this.a.zzacu);
    this.a.zzabh = (this.a.zzze & ~this.a.zzadz);
    this.a.zzabh ^= this.a.zzaby;
    this.a.zzaeu ^= this.a.zzabh;
    this.a.zzaeu = (this.a.zzadd & ~this.a.zzaeu);
    this.a.zzabh = (this.a.zzze & ~this.a.zzadz);
    this.a.zzabh ^= this.a.zzaew;
    this.a.zzabh = (this.a.zzacg & this.a.zzabh);
    this.a.zzabh = (this.a.zzadd & ~this.a.zzabh);
    // zzaby is rebuilt as zzaew ^ zzze, worked into zzaei, and then cleared wherever zzacg is set.
    // Its old value was consumed earlier in this chain.
    this.a.zzaby = (this.a.zzaew ^ this.a.zzze);
    this.a.zzaei ^= this.a.zzaby;
    this.a.zzaby = (this.a.zzaby & ~this.a.zzacg);
    // zzacf keeps zzze's bits where the old zzacf was clear. That old value is not needed again.
    this.a.zzacf = (this.a.zzze & ~this.a.zzacf);
    this.a.zzacf ^= this.a.zzaew;
    this.a.zzaby ^= this.a.zzacf;
    this.a.zzaby = (this.a.zzadd & this.a.zzaby);
    this.a.zzaby ^= this.a.zzaei;
    this.a.zzaby = (this.a.zzabg | this.a.zzaby);
    this.a.zzaei = (this.a.zzadz ^ this.a.zzze);
    this.a.zzaei = (this.a.zzacg & this.a.zzaei);
    this.a.zzaei ^= this.a.zzacf;
    this.a.zzacf = (this.a.zzze & ~this.a.zzabn);
    this.a.zzzm ^= this.a.zzacf;
    this.a.zzaeu ^= this.a.zzzm;
    this.a.zzaeu = (this.a.zzaeu & this.a.zzabg);
    // zzaen is replaced by zzze & ~zzaen. Its old value was used at the start of this chain to
    // form zzaeu.
    this.a.zzaen = (this.a.zzze & ~this.a.zzaen);
    this.a.zzaen ^= this.a.zzabn;
    this.a.zzaee = (this.a.zzaen ^ this.a.zzaee);
    this.a.zzaee = (this.a.zzadd & ~this.a.zzaee);
    this.a.zzaee = (this.a.zzabg & ~this.a.zzaee);
    this.a.zzaee ^= this.a.zzabj;
    this.a.zzaaj ^= this.a.zzaee;
    this.a.zzadr ^= this.a.zzaen;
    this.a.zzadr = (this.a.zzadd & this.a.zzadr);
    this.a.zzadr ^= this.a.zzaei;
    this.a.zzadr = (this.a.zzadr & this.a.zzabg);
    this.a.zzaei = (this.a.zzze & this.a.zzadz);
    this.a.zzaei ^= this.a.zzadz;
    this.a.zzaei = (this.a.zzacg & ~this.a.zzaei);
    this.a.zzaei ^= this.a.zzaci;
    this.a.zzabh ^= this.a.zzaei;
    this.a.zzadr ^= this.a.zzabh;
    // zzzz changes here. The next forty or so lines derive masks from zzzz with zzzr, zzzj and
    // zzafd, and they all read this new value.
    this.a.zzzz ^= this.a.zzadr;
    this.a.zzadr = (this.a.zzzz & ~this.a.zzzr);
    this.a.zzaei = (this.a.zzzz & ~this.a.zzadr);
    this.a.zzaei ^= this.a.zzzj;
    this.a.zzaci = (this.a.zzafd | this.a.zzzz);
    this.a.zzaen = (this.a.zzaax | this.a.zzaci);
    // zzaee is zzzz & ~zzafd, so zzabj on the next line is zzzz & ~(zzzz & ~zzafd), which
    // simplifies to zzzz & zzafd. The same value is computed again into zzads further down.
    // Example: zzzz 1100 and zzafd 1010 give zzaee 0100 and zzabj 1000.
    this.a.zzaee = (this.a.zzzz & ~this.a.zzafd);
    this.a.zzabj = (this.a.zzzz & ~this.a.zzaee);
    this.a.zzabn = (this.a.zzzj & ~this.a.zzzz);
    this.a.zzzm = (this.a.zzzz & this.a.zzzr);
    this.a.zzabn ^= this.a.zzzm;
    this.a.zzacf = (this.a.zzzj & this.a.zzzm);
    this.a.zzaew = (this.a.zzafd ^ this.a.zzzz);
    // zzzj & zzzz is computed four times, into zzabi, zzady, zzach and zzade. Each copy is then
    // XORed with a different field (zzadr, zzzm, the reassigned zzzm, zzzr).
    this.a.zzabi = (this.a.zzzj & this.a.zzzz);
    this.a.zzabi ^= this.a.zzadr;
    this.a.zzady = (this.a.zzzj & this.a.zzzz);
    this.a.zzady ^= this.a.zzzm;
    // zzzm is reused. Its old value, zzzz & zzzr, has already fed zzabn, zzacf and zzady, and it
    // now holds zzzr & ~zzzz.
    this.a.zzzm = (this.a.zzzr & ~this.a.zzzz);
    this.a.zzaba = (this.a.zzzm | this.a.zzzz);
    this.a.zzaba ^= this.a.zzzj;
    this.a.zzacf ^= this.a.zzzm;
    this.a.zzach = (this.a.zzzj & this.a.zzzz);
    this.a.zzach ^= this.a.zzzm;
    this.a.zzzm = (this.a.zzzj & ~this.a.zzzz);
    this.a.zzzm ^= this.a.zzadr;
    this.a.zzabl = (this.a.zzzj & ~this.a.zzzz);
    this.a.zzaam = (this.a.zzafd & ~this.a.zzzz);
    this.a.zzadq = (this.a.zzzz | this.a.zzaam);
    this.a.zzacn = (this.a.zzzr ^ this.a.zzzz);
    // With the XOR this becomes zzzj | zzacn, and the pair after it gives zzacn & ~zzzj. Both are
    // built from zzacn = zzzr ^ zzzz.
    this.a.zzaep = (this.a.zzzj & ~this.a.zzacn);
    this.a.zzaep ^= this.a.zzacn;
    this.a.zzace = (this.a.zzzj & this.a.zzacn);
    this.a.zzace ^= this.a.zzacn;
    this.a.zzabl ^= this.a.zzacn;
    this.a.zzael = (this.a.zzzj & this.a.zzacn);
    this.a.zzael ^= this.a.zzzz;
    this.a.zzade = (this.a.zzzj & this.a.zzzz);
    this.a.zzade ^= this.a.zzzr;
    this.a.zzads = (this.a.zzafd & this.a.zzzz);
    this.a.zzaby ^= this.a.zzabh;
    this.a.zzzv ^= this.a.zzaby;
    this.a.zzacc = (this.a.zzze & this.a.zzacc);
    this.a.zzacc ^= this.a.zzadz;
    this.a.zzacu ^= this.a.zzacc;
    this.a.zzaar ^= this.a.zzacu;
    this.a.zzaeu ^= this.a.zzaar;
    // zzzh is updated and used at once to mask zzaem, which still holds zzyz & ~zzadn from
    // earlier.
    this.a.zzzh ^= this.a.zzaeu;
    this.a.zzaem = (this.a.zzzh & ~this.a.zzaem);
    // zzzl is rewritten here, after zzaey has consumed its previous value.
    this.a.zzzl = (this.a.zzzl & this.a.zzyv);
    this.a.zzzl ^= this.a.zzabk;
    this.a.zzzl = (this.a.zzzd | this.a.zzzl);
    this.a.zzact ^= this.a.zzzl;
    this.a.zzact = (this.a.zzact & ~this.a.zzabf);
    this.a.zzact ^= this.a.zzadt;
    // zzaet changes here and then masks most of the fields that follow. zzact, zzacl, zzaez and
    // the others read this new zzaet.
    this.a.zzaet ^= this.a.zzact;
    // zzadt and zzact both become zzzo | (zzaet & ~zzafa). zzadt must be assigned first, while
    // zzact still holds the masked value both lines read.
    this.a.zzact = (this.a.zzaet & ~this.a.zzafa);
    this.a.zzadt = (this.a.zzzo | this.a.zzact);
    this.a.zzact = (this.a.zzzo | this.a.zzact);
    this.a.zzacl = (this.a.zzaet & this.a.zzacl);
    this.a.zzacl ^= this.a.zzafg;
    this.a.zzacl = (this.a.zzabs & ~this.a.zzacl);
    this.a.zzaez = (this.a.zzaet & ~this.a.zzaez);
    this.a.zzaez ^= this.a.zzafi;
    // Together with the XOR this is zzaet | zzafa, which is then limited to the bits of zzzo.
    this.a.zzafi = (this.a.zzaet & ~this.a.zzafa);
    this.a.zzafi ^= this.a.zzafa;
    this.a.zzafi = (this.a.zzzo & this.a.zzafi);
    this.a.zzacr = (this.a.zzaet & ~this.a.zzacr);
    this.a.zzacr ^= this.a.zzadf;
    this.a.zzacr = (this.a.zzabs & ~this.a.zzacr);
    this.a.zzaes = (this.a.zzaes & ~this.a.zzaet);
    this.a.zzadf = (this.a.zzaet & ~this.a.zzzo);
    this.a.zzafg = (this.a.zzaet & this.a.zzafa);
    this.a.zzzl = (this.a.zzaet & ~this.a.zzabu);
    this.a.zzzl ^= this.a.zzacs;
    this.a.zzzd = (this.a.zzaet & this.a.zzaev);
    this.a.zzzd ^= this.a.zzaek;
    this.a.zzzd = (this.a.zzabs & ~this.a.zzzd);
    this.a.zzzx = (this.a.zzaet & ~this.a.zzzx);
    this.a.zzzx ^= this.a.zzabp;
    this.a.zzzx = (this.a.zzabs & ~this.a.zzzx);
    this.a.zzzx ^= this.a.zzaez;
    // With the XOR this is zzafa & ~zzaet, the bits of zzafa that zzaet lacks.
    this.a.zzaez = (this.a.zzaet & this.a.zzafa);
    this.a.zzaez ^= this.a.zzafa;
    this.a.zzaez = (this.a.zzaez & ~this.a.zzzo);
    this.a.zzabp = (this.a.zzabb | this.a.zzaet);
    this.a.zzabp ^= this.a.zzacs;
    this.a.zzzd ^= this.a.zzabp;
    this.a.zzabp = (this.a.zzaet & this.a.zzacs);
    this.a.zzabp ^= this.a.zzafb;
    this.a.zzabp = (this.a.zzabs & this.a.zzabp);
    this.a.zzabp ^= this.a.zzado;
    this.a.zzabp = (this.a.zzadm & ~this.a.zzabp);
    this.a.zzabp ^= this.a.zzzx;
    this.a.zzaap ^= this.a.zzabp;
    this.a.zzacq = (this.a.zzaet & ~this.a.zzacq);
    this.a.zzacq ^= this.a.zzabb;
    this.a.zzacq = (this.a.zzabs & this.a.zzacq);
    this.a.zzacq ^= this.a.zzzl;
    this.a.zzadv = (this.a.zzaet & ~this.a.zzadv);
    this.a.zzadv ^= this.a.zzafb;
    this.a.zzacl ^= this.a.zzadv;
    this.a.zzaev = (this.a.zzaet & this.a.zzaev);
    this.a.zzaev ^= this.a.zzaex;
    this.a.zzaev = (this.a.zzadm & ~this.a.zzaev);
    this.a.zzaev ^= this.a.zzacl;
    // zzzp is updated here. The lines below combine zzzp, zzyz and zzadn, masked by zzzh and
    // zzaaf.
    this.a.zzzp ^= this.a.zzaev;
    this.a.zzaev = (this.a.zzzp | this.a.zzyz);
    this.a.zzacl = (this.a.zzzp & ~this.a.zzadn);
    this.a.zzaex = (this.a.zzzp ^ this.a.zzyz);
    this.a.zzadv = (this.a.zzaex & ~this.a.zzadn);
    this.a.zzadv = (this.a.zzadv ^ this.a.zzzp);
    this.a.zzadv = (this.a.zzzh & ~this.a.zzadv);
    this.a.zzafb = (this.a.zzaex & ~this.a.zzadn);
    this.a.zzafb ^= this.a.zzaev;
    this.a.zzafb = (this.a.zzzh & ~this.a.zzafb);
    this.a.zzaev = (this.a.zzaex & ~this.a.zzadn);
    this.a.zzaev ^= this.a.zzyz;
    this.a.zzaem ^= this.a.zzaev;
    this.a.zzacl ^= this.a.zzaex;
    this.a.zzacl = (this.a.zzzh & this.a.zzacl);
    this.a.zzaev = (this.a.zzadn | this.a.zzaex);
    this.a.zzaev ^= this.a.zzzp;
    this.a.zzafb ^= this.a.zzaev;
    // (zzadn | zzaex) ^ zzaex equals zzadn & ~zzaex. The next two lines split it by zzzh: zzaex
    // gets the part inside zzzh and zzaev the part outside, so the halves share no bits.
    this.a.zzaev = (this.a.zzadn | this.a.zzaex);
    this.a.zzaev ^= this.a.zzaex;
    this.a.zzaex = (this.a.zzaev & this.a.zzzh);
    this.a.zzaev = (this.a.zzaev & ~this.a.zzzh);
    this.a.zzzl = (this.a.zzyz & ~this.a.zzzp);
    this.a.zzabb = (this.a.zzadn | this.a.zzzl);
    this.a.zzabp = (this.a.zzzh & ~this.a.zzzl);
    this.a.zzaex ^= this.a.zzzl;
    this.a.zzaex = (this.a.zzaaf | this.a.zzaex);
    this.a.zzzx = (this.a.zzzl & ~this.a.zzadn);
    this.a.zzado = (this.a.zzadn | this.a.zzzp);
    this.a.zzaek = (this.a.zzyz & this.a.zzzp);
    this.a.zzado ^= this.a.zzaek;
    this.a.zzacl ^= this.a.zzado;
    this.a.zzaex ^= this.a.zzacl;
    this.a.zzacl = (this.a.zzzp & ~this.a.zzyz);
    this.a.zzado = (this.a.zzacl & ~this.a.zzadn);
    this.a.zzado ^= this.a.zzzl;
    this.a.zzabp ^= this.a.zzado;
    this.a.zzabp = (this.a.zzaaf | this.a.zzabp);
    this.a.zzabp ^= this.a.zzafb;
    // zzafb takes zzadp & ~zzabp from the current zzabp before the next line replaces zzabp with
    // zzabp & ~zzadp. Swapping the two lines would make zzafb read the already reduced zzabp.
    this.a.zzafb = (this.a.zzadp & ~this.a.zzabp);
    this.a.zzabp = (this.a.zzabp & ~this.a.zzadp);
    this.a.zzado = (this.a.zzzh & ~this.a.zzacl);
    this.a.zzado ^= this.a.zzzx;
    this.a.zzado = (this.a.zzado & ~this.a.zzaaf);
    this.a.zzabb ^= this.a.zzacl;
    this.a.zzadv ^= this.a.zzabb;
    this.a.zzado ^= this.a.zzadv;
    this.a.zzadv = (this.a.zzadp | this.a.zzado);
    this.a.zzadv ^= this.a.zzaex;
    this.a.zzzg ^= this.a.zzadv;
    this.a.zzado = (this.a.zzado & this.a.zzadp);
    this.a.zzado ^= this.a.zzaex;
    this.a.zzado ^= this.a.zzabs;
    this.a.zzaev ^= this.a.zzacl;
    this.a.zzaev = (this.a.zzaaf | this.a.zzaev);
    this.a.zzaev ^= this.a.zzaem;
    this.a.zzabp ^= this.a.zzaev;
    // zzaaw and zzabg change only through these XORs. Earlier steps that used them as masks saw
    // their old values, while zzacc, zzaem and zzzd below read the new zzabg.
    this.a.zzaaw ^= this.a.zzabp;
    this.a.zzafb ^= this.a.zzaev;
    this.a.zzabg ^= this.a.zzafb;
    this.a.zzacs = (this.a.zzaet & ~this.a.zzacs);
    this.a.zzacs ^= this.a.zzabz;
    this.a.zzacr ^= this.a.zzacs;
    this.a.zzacr = (this.a.zzadm & ~this.a.zzacr);
    this.a.zzacr ^= this.a.zzacq;
    // zzadx is updated here and then combined with zzadn, zzaaz and zzaaf in the lines that
    // follow.
    this.a.zzadx ^= this.a.zzacr;
    this.a.zzacr = (this.a.zzadx | this.a.zzacj);
    this.a.zzacq = (this.a.zzadx & ~this.a.zzadn);
    this.a.zzacs = (this.a.zzadx & ~this.a.zzadn);
    this.a.zzabz = (this.a.zzacs & this.a.zzaaz);
    this.a.zzacs = (this.a.zzacs & this.a.zzaaz);
    this.a.zzafb = (this.a.zzaaz | this.a.zzadx);
    this.a.zzafb = (this.a.zzafb & ~this.a.zzaaf);
    this.a.zzaev = (this.a.zzadn | this.a.zzadx);
    this.a.zzabp = (this.a.zzaaz & ~this.a.zzaev);
    this.a.zzaev = (this.a.zzaaz & this.a.zzaev);
    this.a.zzabu = (this.a.zzaet & this.a.zzabu);
    this.a.zzabu ^= this.a.zzacy;
    this.a.zzabu = (this.a.zzabs & ~this.a.zzabu);
    this.a.zzabu ^= this.a.zzaes;
    this.a.zzabu = (this.a.zzadm & ~this.a.zzabu);
    this.a.zzabu ^= this.a.zzzd;
    // zzaea takes this result. The following block derives masks from zzaea, zzzv, zzyx, zzaad,
    // zzacw and zzzf.
    this.a.zzaea ^= this.a.zzabu;
    this.a.zzabu = (this.a.zzaea & ~this.a.zzyx);
    this.a.zzabu = (this.a.zzabu & ~this.a.zzaeo);
    this.a.zzzd = (this.a.zzaea | this.a.zzzv);
    this.a.zzaes = (this.a.zzyx | this.a.zzzd);
    this.a.zzaes ^= this.a.zzzd;
    this.a.zzaes = (this.a.zzaad & this.a.zzaes);
    this.a.zzacy = (this.a.zzzd & ~this.a.zzyx);
    this.a.zzacy ^= this.a.zzaea;
    this.a.zzaem = (this.a.zzaad & this.a.zzacy);
    this.a.zzacy = (this.a.zzacy & ~this.a.zzaad);
    // zzzd & ~zzyx goes into both zzacl and zzaex. They later take different XOR terms: zzacy for
    // zzacl, zzabk for zzaex.
    this.a.zzacl = (this.a.zzzd & ~this.a.zzyx);
    this.a.zzaex = (this.a.zzzd & ~this.a.zzyx);
    this.a.zzadv = (this.a.zzzd & ~this.a.zzzv);
    this.a.zzabb = (this.a.zzyx | this.a.zzadv);
    this.a.zzabb ^= this.a.zzaea;
    this.a.zzadv = (this.a.zzyx | this.a.zzadv);
    this.a.zzadv = (this.a.zzadv | this.a.zzaad);
    this.a.zzzx = (this.a.zzaea & ~this.a.zzzv);
    this.a.zzzl = (this.a.zzzx & ~this.a.zzyx);
    this.a.zzzl ^= this.a.zzzv;
    this.a.zzzx = (this.a.zzzx & ~this.a.zzyx);
    this.a.zzaek = (this.a.zzaea & ~this.a.zzyx);
    this.a.zzabk = (this.a.zzaea ^ this.a.zzzv);
    this.a.zzaeu = (this.a.zzabk & ~this.a.zzyx);
    this.a.zzaar = (this.a.zzaad | this.a.zzaeu);
    this.a.zzaar ^= this.a.zzabb;
    this.a.zzaeu = (this.a.zzaeu & ~this.a.zzaad);
    this.a.zzaeu ^= this.a.zzzl;
    this.a.zzaex ^= this.a.zzabk;
    this.a.zzaex = (this.a.zzaex & ~this.a.zzaad);
    this.a.zzaex ^= this.a.zzabb;
    this.a.zzaex = (this.a.zzaex | this.a.zzacw);
    this.a.zzacy ^= this.a.zzabk;
    this.a.zzzx ^= this.a.zzabk;
    // zzzl keeps the bits of zzaad inside zzzx, and the replacement of zzzx a few lines down keeps
    // those outside. Both read zzzx before it is overwritten.
    this.a.zzzl = (this.a.zzaad & this.a.zzzx);
    this.a.zzzl = (this.a.zzacw | this.a.zzzl);
    this.a.zzzl ^= this.a.zzaar;
    this.a.zzzx = (this.a.zzaad & ~this.a.zzzx);
    this.a.zzzx ^= this.a.zzabb;
    this.a.zzaex ^= this.a.zzzx;
    // With the XOR, zzzx becomes zzaea & zzyx, the bits zzaea shares with zzyx. Example: zzaea
    // 1100 and zzyx 1010 give 0100, then 1000.
    this.a.zzzx = (this.a.zzaea & ~this.a.zzyx);
    this.a.zzzx ^= this.a.zzaea;
    this.a.zzabb = (this.a.zzzx & ~this.a.zzaad);
    this.a.zzaes ^= this.a.zzzx;
    this.a.zzaar = (this.a.zzyx | this.a.zzaea);
    this.a.zzaar ^= this.a.zzzd;
    this.a.zzaar = (this.a.zzaar | this.a.zzaad);
    this.a.zzaar ^= this.a.zzyx;
    this.a.zzaar = (this.a.zzacw | this.a.zzaar);
    this.a.zzaar ^= this.a.zzacy;
    this.a.zzacy = (this.a.zzaea & this.a.zzzv);
    this.a.zzzd = (this.a.zzzv & ~this.a.zzacy);
    this.a.zzzd = (this.a.zzyx | this.a.zzzd);
    this.a.zzacu = (this.a.zzacy ^ this.a.zzyx);
    this.a.zzaem ^= this.a.zzacu;
    this.a.zzaem = (this.a.zzaem & ~this.a.zzacw);
    this.a.zzabb ^= this.a.zzacy;
    this.a.zzabb = (this.a.zzabb & ~this.a.zzacw);
    this.a.zzacy = (this.a.zzzv & ~this.a.zzaea);
    this.a.zzacc = (this.a.zzacy & ~this.a.zzaad);
    this.a.zzacc ^= this.a.zzzx;
    this.a.zzacc = (this.a.zzacc & ~this.a.zzacw);
    this.a.zzacc ^= this.a.zzaes;
    this.a.zzacc = (this.a.zzzf & ~this.a.zzacc);
    this.a.zzaes = (this.a.zzacy & ~this.a.zzyx);
    this.a.zzadv ^= this.a.zzaes;
    this.a.zzadv = (this.a.zzzf & this.a.zzadv);
    this.a.zzadv ^= this.a.zzaex;
    this.a.zzaao ^= this.a.zzadv;
    this.a.zzzd ^= this.a.zzacy;
    this.a.zzzd = (this.a.zzaad & ~this.a.zzzd);
    this.a.zzzd ^= this.a.zzabk;
    this.a.zzaem ^= this.a.zzzd;
    this.a.zzacc ^= this.a.zzaem;
    // zzaai takes this result, and the next lines split it by zzabg. zzacc gets the shared bits,
    // zzaem the rest, and zzzd becomes zzaai | zzabg through (zzaai & ~zzabg) ^ zzabg.
    this.a.zzaai ^= this.a.zzacc;
    this.a.zzacc = (this.a.zzaai & this.a.zzabg);
    this.a.zzaem = (this.a.zzaai & ~this.a.zzabg);
    this.a.zzzd = (this.a.zzaai & ~this.a.zzabg);
    this.a.zzzd ^= this.a.zzabg;
    this.a.zzacl ^= this.a.zzacy;
    this.a.zzacl = (this.a.zzacl & ~this.a.zzaad);
    this.a.zzacl ^= this.a.zzacu;
    this.a.zzabb ^= this.a.zzacl;
    this.a.zzabb = (this.a.zzzf & ~this.a.zzabb);
    this.a.zzabb ^= this.a.zzaar;
    this.a.zzaac ^= this.a.zzabb;
    this.a.zzacy ^= this.a.zzyx;
    this.a.zzacy = (this.a.zzaad & ~this.a.zzacy);
    this.a.zzacy ^= this.a.zzyx;
    this.a.zzacy = (this.a.zzacy | this.a.zzacw);
    this.a.zzacy ^= this.a.zzaeu;
    this.a.zzacy = (this.a.zzzf & this.a.zzacy);
    this.a.zzacy ^= this.a.zzzl;
    this.a.zzadz ^= this.a.zzacy;
    // Another chain starts from zzada, zzyv, zzadw, zzabf and zzabo and leads into zzadu, which
    // the block after it combines with zzaet, zzafa, zzzo and zzadi.
    this.a.zzyv = (this.a.zzada & ~this.a.zzyv);
    this.a.zzyv ^= this.a.zzadw;
    this.a.zzyv = (this.a.zzabf & ~this.a.zzyv);
    this.a.zzyv ^= this.a.zzabo;
    this.a.zzadu ^= this.a.zzyv;
    this.a.zzafg ^= this.a.zzadu;
    this.a.zzafg = (this.a.zzafg | this.a.zzzo);
    this.a.zzyv = (this.a.zzaet & this.a.zzadu);
    this.a.zzabo = (this.a.zzafa & this.a.zzadu);
    // zzabo is zzafa & zzadu here, so removing it from zzadu leaves zzadu & ~zzafa.
    this.a.zzabf = (this.a.zzadu & ~this.a.zzabo);
    // With the XOR this is zzaet | zzabf, which is then ORed with zzzo. The pair below works the
    // same way, giving zzaet | zzabo and then clearing the bits set in zzzo.
    this.a.zzadw = (this.a.zzaet & ~this.a.zzabf);
    this.a.zzadw ^= this.a.zzabf;
    this.a.zzadw = (this.a.zzadw | this.a.zzzo);
    this.a.zzabf = (this.a.zzaet & ~this.a.zzabo);
    this.a.zzabf ^= this.a.zzabo;
    this.a.zzabf = (this.a.zzabf & ~this.a.zzzo);
    this.a.zzada = (this.a.zzzo & ~this.a.zzabo);
    this.a.zzacy = (this.a.zzaet & ~this.a.zzabo);
    this.a.zzzl = (this.a.zzzo & this.a.zzabo);
    this.a.zzaeu = (this.a.zzaet & ~this.a.zzabo);
    this.a.zzabb = (this.a.zzaet & this.a.zzabo);
    this.a.zzabb ^= this.a.zzadu;
    this.a.zzact ^= this.a.zzabb;
    this.a.zzact = (this.a.zzadi & this.a.zzact);
    this.a.zzabf ^= this.a.zzabb;
    this.a.zzaar = (this.a.zzadu & ~this.a.zzafa);
    // (zzaet & zzaar) ^ zzaar equals zzaar & ~zzaet, the bits of zzaar outside zzaet.
    this.a.zzacl = (this.a.zzaet & this.a.zzaar);
    this.a.zzacl ^= this.a.zzaar;
    this.a.zzada ^= this.a.zzacl;
    this.a.zzada = (this.a.zzadi & ~this.a.zzada);
    this.a.zzacl = (this.a.zzacl & ~this.a.zzzo);
    this.a.zzacu = (this.a.zzaet & this.a.zzaar);
    this.a.zzacu ^= this.a.zzafa;
    this.a.zzadt ^= this.a.zzacu;
    this.a.zzadt = (this.a.zzadi & ~this.a.zzadt);
    this.a.zzadt ^= this.a.zzacl;
    this.a.zzadt = (this.a.zzabs & ~this.a.zzadt);
    this.a.zzyv ^= this.a.zzaar;
    this.a.zzafg ^= this.a.zzyv;
    this.a.zzafg = (this.a.zzadi & ~this.a.zzafg);
    this.a.zzyv = (this.a.zzaet & this.a.zzaar);
    this.a.zzyv ^= this.a.zzabo;
    this.a.zzzl ^= this.a.zzyv;
    this.a.zzzl = (this.a.zzadi & ~this.a.zzzl);
    this.a.zzzl ^= this.a.zzabf;
    this.a.zzabf = (this.a.zzzo & ~this.a.zzyv);
    this.a.zzabf ^= this.a.zzabb;
    this.a.zzafg ^= this.a.zzabf;
    this.a.zzafg = (this.a.zzabs & this.a.zzafg);
    this.a.zzabf = (this.a.zzadu & ~this.a.zzzo);
    this.a.zzabb = (this.a.zzafa ^ this.a.zzadu);
    this.a.zzabo = (this.a.zzaet & ~this.a.zzabb);
    this.a.zzacl = (this.a.zzabb ^ this.a.zzaet);
    this.a.zzadw ^= this.a.zzacl;
    this.a.zzacl = (this.a.zzaet & ~this.a.zzabb);
    this.a.zzacl ^= this.a.zzaar;
    this.a.zzacl ^= this.a.zzzo;
    this.a.zzacy ^= this.a.zzabb;
    this.a.zzaez ^= this.a.zzacy;
    this.a.zzact ^= this.a.zzaez;
    this.a.zzact = (this.a.zzabs & ~this.a.zzact);
    this.a.zzaez = (this.a.zzzo & ~this.a.zzadu);
    this.a.zzaez ^= this.a.zzyv;
    this.a.zzaez = (this.a.zzadi & this.a.zzaez);
    this.a.zzyv = (this.a.zzadu | this.a.zzafa);
    this.a.zzaeu ^= this.a.zzyv;
    this.a.zzabf ^= this.a.zzaeu;
    this.a.zzaez ^= this.a.zzabf;
    this.a.zzafg ^= this.a.zzaez;
    // zzzt changes here and is read by most of the remaining lines.
    this.a.zzzt ^= this.a.zzafg;
    // With the XOR this is zzzt & zzacd. Where zzacd is set the masked term is 0 and zzzt passes
    // through; elsewhere zzzt cancels itself.
    this.a.zzafg = (this.a.zzzt & ~this.a.zzacd);
    this.a.zzafg ^= this.a.zzzt;
    this.a.zzafg = (this.a.zzabt | this.a.zzafg);
    this.a.zzaez = (this.a.zzzt ^ this.a.zzyx);
    this.a.zzabf = (this.a.zzaea & this.a.zzaez);
    this.a.zzabf ^= this.a.zzyx;
    this.a.zzaeu = (this.a.zzaez ^ this.a.zzaea);
    this.a.zzacy = (this.a.zzaeo | this.a.zzaez);
    this.a.zzabb = (this.a.zzaea & this.a.zzaez);
    this.a.zzaar = (this.a.zzaea & this.a.zzzt);
    this.a.zzacu = (this.a.zzyx | this.a.zzzt);
    this.a.zzacu = (this.a.zzaea & ~this.a.zzacu);
    this.a.zzacu = (this.a.zzacu & ~this.a.zzaeo);
    this.a.zzabk = (this.a.zzzt & this.a.zzyx);
    this.a.zzadv = (this.a.zzaea & this.a.zzabk);
    this.a.zzadv ^= this.a.zzabk;
    this.a.zzacy = (this.a.zzadv ^ this.a.zzacy);
    this.a.zzacy = (this.a.zzaaj & ~this.a.zzacy);
    this.a.zzacy = (this.a.zzaab | this.a.zzacy);
    this.a.zzadv = (this.a.zzadv & ~this.a.zzaeo);
    this.a.zzaex = (this.a.zzaeo | this.a.zzabk);
    this.a.zzaex = (this.a.zzaeu ^ this.a.zzaex);
    this.a.zzabk = (this.a.zzabk & ~this.a.zzaeo);
    this.a.zzabk = (this.a.zzabf ^ this.a.zzabk);
    this.a.zzabk = (this.a.zzaaj & ~this.a.zzabk);
    this.a.zzaeu = (this.a.zzzt & ~this.a.zzaey);
    this.a.zzaes = (this.a.zzaeu ^ this.a.zzacd);
    this.a.zzaes = (this.a.zzaes & ~this.a.zzabt);
    // Since zzaeu was just set to zzzt & ~zzaey, this OR-then-XOR pair gives zzacd & ~zzaeu. The
    // value is folded into zzaes before zzzx is reused.
    this.a.zzzx = (this.a.zzacd | this.a.zzaeu);
    this.a.zzzx ^= this.a.zzaeu;
    this.a.zzaes ^= this.a.zzzx;
    this.a.zzzx = (this.a.zzaeu & ~this.a.zzacd);
    this.a.zzaby = (this.a.zzaey | this.a.zzaeu);
    this.a.zzabh = (this.a.zzaby & ~this.a.zzacd);
    this.a.zzzn = (this.a.zzaby ^ this.a.zzacd);
    this.a.zzadk = (this.a.zzabt | this.a.zzzn);
    this.a.zzadk ^= this.a.zzabh;
    this.a.zzadk = (this.a.zzadk & ~this.a.zzaab);
    this.a.zzaby = (this.a.zzaby & ~this.a.zzacd);
    this.a.zzaef = (this.a.zzzt & ~this.a.zzacd);
    this.a.zzacm = (this.a.zzacd | this.a.zzzt);
    this.a.zzaco = (this.a.zzzt & ~this.a.zzacd);
    this.a.zzabr = (this.a.zzyx & ~this.a.zzzt);
    this.a.zzacu = (this.a.zzabr ^ this.a.zzacu);
    this.a.zzabk = (this.a.zzacu ^ this.a.zzabk);
    this.a.zzabk = (this.a.zzabk & ~this.a.zzaab);
    this.a.zzacu = (this.a.zzaea & this.a.zzabr);
    this.a.zzacu = (this.a.zzacu & ~this.a.zzaeo);
    this.a.zzadl = (this.a.zzaeo & this.a.zzabr);
    this.a.zzabr = (this.a.zzyx & ~this.a.zzabr);
    this.a.zzabb = (this.a.zzabr ^ this.a.zzabb);
    this.a.zzzu = (this.a.zzaea & ~this.a.zzabr);
    this.a.zzzu ^= this.a.zzaez;
    this.a.zzzu = (this.a.zzaeo | this.a.zzzu);
    this.a.zzaar ^= this.a.zzabr;
    this.a.zzabr = (this.a.zzaea & ~this.a.zzzt);
    this.a.zzadv ^= this.a.zzabr;
    this.a.zzadv = (this.a.zzaaj & ~this.a.zzadv);
    this.a.zzadv ^= this.a.zzaex;
    this.a.zzabk ^= this.a.zzadv;
    // zzabk takes zzzo here. The lines below combine zzabk with zzado in AND and AND-NOT forms,
    // and zzaex, zzabr and zzafk all start from the same zzabk & zzado.
    this.a.zzabk ^= this.a.zzzo;
    this.a.zzadv = (this.a.zzabk & ~this.a.zzado);
    this.a.zzaex = (this.a.zzabk & this.a.zzado);
    this.a.zzaex ^= this.a.zzado;
    this.a.zzabr = (this.a.zzabk & this.a.zzado);
    this.a.zzaeb = (this.a.zzabk & ~this.a.zzado);
    this.a.zzaeb ^= this.a.zzado;
    this.a.zzafk = (this.a.zzabk & this.a.zzado);
    this.a.zzaca = (this.a.zzzt ^ this.a.zzaey);
    this.a.zzaco ^= this.a.zzaca;
    this.a.zzafj = (this.a.zzaco & ~this.a.zzabt);
    this.a.zzafj = (this.a.zzaab | this.a.zzafj);
    this.a.zzaca ^= this.a.zzacd;
    this.a.zzaas ^= this.a.zzaca;
    this.a.zzaca = (this.a.zzaey & ~this.a.zzzt);
    this.a.zzafh = (this.a.zzacd | this.a.zzaca);
    this.a.zzack ^= this.a.zzafh;
    this.a.zzafh = (this.a.zzack & ~this.a.zzaab);
    this.a.zzafh ^= this.a.zzack;
    this.a.zzafh = (this.a.zzafd & ~this.a.zzafh);
    this.a.zzaef ^= this.a.zzaca;
    this.a.zzafg ^= this.a.zzaef;
    this.a.zzafg = (this.a.zzaab | this.a.zzafg);
    this.a.zzafg ^= this.a.zzaas;
    this.a.zzafh ^= this.a.zzafg;
    this.a.zzaak ^= this.a.zzafh;
    this.a.zzaef = (this.a.zzabt & ~this.a.zzaef);
    this.a.zzaef = (this.a.zzaab | this.a.zzaef);
    this.a.zzaby ^= this.a.zzaca;
    this.a.zzafh = (this.a.zzaca ^ this.a.zzacd);
    this.a.zzafh = (this.a.zzabt & ~this.a.zzafh);
    this.a.zzafh ^= this.a.zzaco;
    this.a.zzaef ^= this.a.zzafh;
    this.a.zzzx ^= this.a.zzaca;
    this.a.zzacp ^= this.a.zzzx;
    this.a.zzafj ^= this.a.zzacp;
    // zzaca was set to zzaey & ~zzzt a few lines up and not changed since, so this leaves zzaey &
    // zzzt. Example: zzaey 1100 and zzzt 1010 give 0100, then 1000.
    this.a.zzaca = (this.a.zzaey & ~this.a.zzaca);
    this.a.zzyw ^= this.a.zzaca;
    this.a.zzyw = (this.a.zzabt & this.a.zzyw);
    this.a.zzyw ^= this.a.zzabh;
    this.a.zzadk ^= this.a.zzyw;
    this.a.zzadk = (this.a.zzadk & ~this.a.zzafd);
    this.a.zzadk ^= this.a.zzaef;
    // zzaet changes again. The lines after it combine this new zzaet with zzado and zzabk.
    this.a.zzaet ^= this.a.zzadk;
    this.a.zzadk = (this.a.zzado & ~this.a.zzaet);
    this.a.zzabr ^= this.a.zzadk;
    this.a.zzadk = (this.a.zzaet ^ this.a.zzado);
    this.a.zzyw = (this.a.zzabk & this.a.zzadk);
    this.a.zzyw ^= this.a.zzaet;
    this.a.zzabh = (this.a.zzabk & this.a.zzadk);
    this.a.zzabh ^= this.a.zzado;
    this.a.zzacp = (this.a.zzabk & this.a.zzadk);
    this.a.zzzx = (this.a.zzaac & ~this.a.zzaet);
    this.a.zzafh = (this.a.zzaet & this.a.zzado);
    this.a.zzaco = (this.a.zzabk & ~this.a.zzafh);
    this.a.zzafg = (this.a.zzado & ~this.a.zzafh);
    this.a.zzafg = (this.a.zzabk & ~this.a.zzafg);
    this.a.zzaas = (this.a.zzaac & this.a.zzaet);
    this.a.zzack = (this.a.zzaet | this.a.zzado);
    this.a.zzabd = (this.a.zzabk & this.a.zzack);
    this.a.zzabd ^= this.a.zzadk;
    this.a.zzafk ^= this.a.zzack;
    this.a.zzzb = (this.a.zzabk & ~this.a.zzack);
    this.a.zzafl = (this.a.zzabk & this.a.zzack);
    this.a.zzafl ^= this.a.zzado;
    this.a.zzafm = (this.a.zzack ^ this.a.zzabk);
    this.a.zzaco ^= this.a.zzack;
    this.a.zzafn = (this.a.zzack & ~this.a.zzado);
    this.a.zzafn = (this.a.zzabk & ~this.a.zzafn);
    this.a.zzafo = (this.a.zzabk & ~this.a.zzack);
    this.a.zzafo ^= this.a.zzaet;
    this.a.zzafp = (this.a.zzaet & ~this.a.zzado);
    this.a.zzacp ^= this.a.zzafp;
    this.a.zzafq = (this.a.zzabk & this.a.zzafp);
    this.a.zzafg ^= this.a.zzafp;
    this.a.zzafp = (this.a.zzabk & this.a.zzafp);
    this.a.zzafp ^= this.a.zzack;
    this.a.zzacm ^= this.a.zzaca;
    this.a.zzaca = (this.a.zzacm & ~this.a.zzabt);
    this.a.zzaca ^= this.a.zzaby;
    this.a.zzaca = (this.a.zzaab | this.a.zzaca);
    this.a.zzacm = (this.a.zzacm & ~this.a.zzabt);
    this.a.zzacm ^= this.a.zzacd;
    this.a.zzacm = (this.a.zzaab | this.a.zzacm);
    this.a.zzacm ^= this.a.zzaes;
    this.a.zzacm = (this.a.zzafd & this.a.zzacm);
    this.a.zzacm ^= this.a.zzafj;
    // zzacb takes this result. zzacm is then reused as the temporary zzzt & ~zzyx.
    this.a.zzacb ^= this.a.zzacm;
    this.a.zzacm = (this.a.zzzt & ~this.a.zzyx);
    this.a.zzafj = (this.a.zzaea & this.a.zzacm);
    // With the XOR, zzafj is zzacm & ~zzaea.
    this.a.zzafj ^= this.a.zzacm;
    this.a.zzaes = (this.a.zzaaj & ~this.a.zzafj);
    this.a.zzaby = (this.a.zzaeo | this.a.zzacm);
    this.a.zzaby ^= this.a.zzaar;
    this.a.zzaby = (this.a.zzaaj & this.a.zzaby);
    this.a.zzaby ^= this.a.zzafj;
    this.a.zzaby = (this.a.zzaab | this.a.zzaby);
    this.a.zzafj = (this.a.zzaea & ~this.a.zzacm);
    this.a.zzaar = (this.a.zzyx | this.a.zzacm);
    this.a.zzafr = (this.a.zzaar ^ this.a.zzaea);
    this.a.zzacu ^= this.a.zzafr;
    this.a.zzacu = (this.a.zzaaj & this.a.zzacu);
    this.a.zzafj ^= this.a.zzaar;
    this.a.zzafj = (this.a.zzafj & ~this.a.zzaeo);
    this.a.zzafj ^= this.a.zzabb;
    this.a.zzabu ^= this.a.zzaar;
    // With the XOR this is zzaea | zzacm, which is then restricted to the bits of zzaeo.
    this.a.zzaar = (this.a.zzaea & ~this.a.zzacm);
    this.a.zzaar ^= this.a.zzacm;
    this.a.zzaar = (this.a.zzaar & this.a.zzaeo);
    this.a.zzaar ^= this.a.zzaez;
    this.a.zzaes ^= this.a.zzaar;
    this.a.zzaby ^= this.a.zzaes;
    // zzzk takes this result. The last four lines rebuild zzaby from zzzt, zzacd, zzaeu, zzabt and
    // zzzn.
    this.a.zzzk ^= this.a.zzaby;
    this.a.zzaby = (this.a.zzzt & ~this.a.zzacd);
    this.a.zzaby ^= this.a.zzaeu;
    this.a.zzaby = (this.a.zzabt | this.a.zzaby);
    // The method returns after this step. zzaby is left as (((zzzt & ~zzacd) ^ zzaeu) | zzabt) ^
    // zzzn, and like every other result it stays only in the zzbx fields.
    this.a.zzaby ^= this.a.zzzn;
  }
}
